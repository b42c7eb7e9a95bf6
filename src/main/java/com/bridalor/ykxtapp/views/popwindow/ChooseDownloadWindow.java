/*
 * Small popup with a confirm button and a cancel button, both reported to the caller's listener.
 * It is sized to a third of the screen width over a semi-transparent dark background. It never
 * dims the activity, and neither button dismisses it; only a release above rl_p does.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;

public class ChooseDownloadWindow extends PopupWindow {
    private View mMenuView;
    private TextView btn_sure, btn_cancel, btn_title;

    public ChooseDownloadWindow(Context context) {
        super(context);
    }

    public ChooseDownloadWindow(Activity context, int flag, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_download, null);
        btn_sure = (TextView) mMenuView
                .findViewById(R.id.btn_takephoto);
        btn_cancel = (TextView) mMenuView
                .findViewById(R.id.btn_cancel);

        btn_sure.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);

        // The width comes from the default display, so a 1080px-wide screen gives a 360px-wide
        // popup.
        WindowManager wm = context.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        setContentView(mMenuView);
        setWidth(width / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // ARGB 0xb0000000 is black at alpha 0xb0 (176 of 255), unlike the fully transparent
        // backgrounds of the other popups in this package.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // A finger lift above rl_p's top dismisses. Touches below it, and any non-UP event, are
        // consumed without effect because the listener always returns true.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.rl_p).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
