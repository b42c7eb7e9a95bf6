/*
 * Shows a full-screen two-button confirmation popup over an Activity, with a title, button labels
 * and button colours supplied by the caller. Both buttons report to one caller listener, and a tap
 * on the backdrop around the inner panel dismisses the popup. showAtLocation dims the host window
 * to half alpha and dismiss restores full alpha, so these two calls pair up around each display.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseMockBeginWindow extends PopupWindow {
    private View mMenuView;
    /**
     * Host activity, used for the finishing check before showing and for both alpha changes; it
     * stays null when the one-argument constructor is used.
     */
    private Activity context;
    private TextView  titleTv, leftTv, rightTv;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private View lineView;

    public ChooseMockBeginWindow(Activity context, String title, String leftStr, int leftColor, String rightStr, int rightColor, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_mock_begin, null);

        titleTv = mMenuView.findViewById(R.id.titleTv);
        leftTv = mMenuView.findViewById(R.id.leftTv);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        lineView = mMenuView.findViewById(R.id.lineView);

        // One listener serves both buttons, so the caller tells them apart by the clicked view.
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        // 拦截内容区域的点击，避免关闭弹框
        popLl.setOnClickListener(v -> {

        });

        //标题
        if (title != null) {
            titleTv.setText(title);
        }

        //left
        if (leftStr != null) {
            leftTv.setText(leftStr);
        }
        // Zero means keep the layout's own colour, so fully transparent black (0x00000000) cannot
        // be applied through this parameter.
        if (leftColor != 0) {
            leftTv.setTextColor(leftColor);
        }
        //right
        if (rightStr != null) {
            rightTv.setText(rightStr);
        }
        if (rightColor != 0) {
            rightTv.setTextColor(rightColor);
        }

        // 点击内容区域以外时关闭弹框
        mMenuView.setOnClickListener(v -> {
            dismiss();
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);
        // With clipping off, the window may extend beyond the screen bounds, so the transparent
        // full-screen overlay is not trimmed.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Leaves the popup with no content and no host activity, so showAtLocation returns without
     * showing anything.
     */
    public ChooseMockBeginWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // The window is removed first and the host background is then returned to full opacity,
        // undoing the 0.5 alpha set when it was shown.
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Nothing is shown and the background stays undimmed when there is no host activity or it
        // is finishing, so no window is attached to an activity that is going away.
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
