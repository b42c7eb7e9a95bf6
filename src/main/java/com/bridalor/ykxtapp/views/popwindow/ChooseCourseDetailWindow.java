/*
 * Full-screen popup with a confirm button and a cancel button, both reported to one caller
 * listener. Neither button closes the popup itself; only a tap outside the inner card does.
 * Showing dims the host activity through ToolUtils, and dismissing restores full alpha.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseCourseDetailWindow extends PopupWindow {
    private View mMenuView;
    private TextView btn_sure, btn_cancel;
    private Activity context;
    private RelativeLayout rl_p;

    public ChooseCourseDetailWindow(Context context) {
        super(context);
    }

    public ChooseCourseDetailWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_course_detail, null);
        btn_sure = (TextView) mMenuView
                .findViewById(R.id.btn_takephoto);
        btn_cancel = (TextView) mMenuView
                .findViewById(R.id.btn_cancel);
        rl_p = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_p);

        // Both buttons share one listener, which receives the clicked view and can tell the two
        // apart by its id, btn_takephoto or btn_cancel.
        btn_cancel.setOnClickListener(itemsOnClick);
        btn_sure.setOnClickListener(itemsOnClick);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Taps that land on the root outside rl_p close the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty listener makes rl_p clickable, so taps inside the card are consumed and do not
        // reach the root's dismissing listener.
        rl_p.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returns early for a null or finishing activity; the null case comes from the
        // single-argument constructor.
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
