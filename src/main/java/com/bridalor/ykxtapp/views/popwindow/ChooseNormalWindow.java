/*
 * Builds a full-screen two-button dialog from the pop_normal layout, with optional title, button
 * texts and colors, and dims the host activity while it is shown. Both buttons share one
 * caller-supplied listener, so the caller tells them apart by the clicked view. showAtLocation
 * sets the activity background alpha to 0.5 and dismiss sets it back to 1, so each display has to
 * end through dismiss for the dim to lift.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseNormalWindow extends PopupWindow {

    private View mMenuView;
    private TextView titleTv;
    private TextView leftTv;
    private TextView rightTv;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private View lineView;
    private Activity context;

    /**
     * Leaves context null and sets no content view, so showAtLocation on a popup built this way
     * returns without showing anything.
     */
    public ChooseNormalWindow(Context mContext) {
        super(mContext);
    }

    public ChooseNormalWindow(final Activity context, String title, String leftText, int leftTextColor, String rightText, int rightTextColor, Boolean isOne, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_normal, null);

        titleTv = (TextView) mMenuView.findViewById(R.id.titleTv);
        leftTv = (TextView) mMenuView.findViewById(R.id.leftTv);
        rightTv = (TextView) mMenuView.findViewById(R.id.rightTv);
        allLl=(RelativeLayout)mMenuView.findViewById(R.id.allLl);
        popLl=(LinearLayout)mMenuView.findViewById(R.id.popLl);
        lineView=(View)mMenuView.findViewById(R.id.lineView);

        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);

        // The inner card takes its own clicks so a tap on it never reaches the root view, whose
        // listener dismisses the popup in two-button mode.
        popLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 消费内容区域的点击，避免触发外层的关闭
            }
        });
        if (title != null) {
            titleTv.setText(title);
        }
        if (leftText != null) {
            leftTv.setText(leftText);
        }
        // A color of 0 means keep the layout's color, so fully transparent black cannot be
        // requested here.
        if (leftTextColor != 0) {
            leftTv.setTextColor(leftTextColor);
        }

        if (rightText != null) {
            rightTv.setText(rightText);
        }
        if (rightTextColor != 0) {
            rightTv.setTextColor(rightTextColor);
        }
        // Single-button mode hides the left button and its divider and gives the root view no
        // dismiss listener, so tapping the dimmed area does not close it.
        if (isOne) {
            this.setOutsideTouchable(false);
            leftTv.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }else{
            mMenuView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    dismiss();
                }
            });
        }

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        this.setOutsideTouchable(true);//点击外边可消失
        this.setClippingEnabled(false);

        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the 0.5 dim applied in showAtLocation.
        ToolUtils.setBackgroundAlpha(context,(float)1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A missing or finishing activity gets neither the window nor the dim.
        if (null == context) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context,(float)0.50);
    }
}
