/*
 * Full-screen confirmation popup with a title and left and right buttons whose texts and colors
 * come from the caller. Both buttons report to one click listener supplied by the caller. In
 * single-button mode the left button and divider are hidden and a backdrop tap does nothing;
 * otherwise a backdrop tap closes the window. Showing dims the host activity to 0.5 alpha and
 * dismissing restores 1.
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

/**
 * 选择弹窗
 */
public class ChooseBuyCourselWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;
    private TextView titleTv;
    private TextView leftTv;
    private TextView rightTv;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private View lineView;

    public ChooseBuyCourselWindow(Context context) {
        super(context);
    }

    /**
     * Null strings and zero colors keep the layout's defaults; isBuyOne is unboxed, so passing
     * null throws a NullPointerException.
     */
    public ChooseBuyCourselWindow(Activity context, String title, String left, int leftColor, String right,
                                  int rightColor, Boolean isBuyOne, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_buy_course, null);
        titleTv = (TextView) mMenuView.findViewById(R.id.titleTv);
        leftTv = (TextView) mMenuView.findViewById(R.id.leftTv);
        rightTv = (TextView) mMenuView.findViewById(R.id.rightTv);
        allLl = (RelativeLayout) mMenuView.findViewById(R.id.allLl);
        popLl = (LinearLayout) mMenuView.findViewById(R.id.popLl);
        lineView = (View) mMenuView.findViewById(R.id.lineView);
        // Both buttons share itemsOnClick, so the caller tells them apart by the clicked view.
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        popLl.setOnClickListener(v -> {
            //阻止事件穿透
        });
        if (title != null) {
            titleTv.setText(title);
        }
        if (left != null) {
            leftTv.setText(left);
        }
        // Zero means keep the default, so a fully transparent color value of 0 cannot be
        // requested.
        if (leftColor != 0) {
            leftTv.setTextColor(leftColor);
        }
        if (right != null) {
            rightTv.setText(right);
        }
        if (rightColor != 0) {
            rightTv.setTextColor(rightColor);
        }
        // Single-button mode leaves mMenuView without a click listener, so a backdrop tap does not
        // close the window.
        if (isBuyOne) {
            this.setOutsideTouchable(false);
            leftTv.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            // Taps on the card are consumed by popLl, so only the surrounding area reaches this
            // listener.
            mMenuView.setOnClickListener(v -> dismiss());
        }
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setClippingEnabled(false);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Resets the background alpha to 1f once the window is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);

    }

    /**
     * Refuses to show without a non-finishing host activity; otherwise it shows the window, then
     * dims with 0.5f.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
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
