package com.bridalor.ykxtapp.views.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;

/**
 * "播放准备中" while a downloaded lesson is unpacked: a small box in the middle of the screen with
 * the progress text.
 */
public class UnZipPopupWindow extends PopupWindow {
    private final TextView textTv;

    public UnZipPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_unzip, null);
        textTv = view.findViewById(R.id.unzipTv);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /** false: the back key and touches outside do not close it */
    public void setBackPressedCancel(boolean cancel) {
        setFocusable(cancel);
        setOutsideTouchable(cancel);
    }

    public void setText(String text) {
        textTv.setText(text);
    }

    /** shows it in the middle of the window that holds the anchor */
    public void show(View anchor) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
}
