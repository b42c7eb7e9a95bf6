/*
 * Shows a full-screen confirmation popup whose title, button labels and button colours come from
 * the caller. Both buttons share one listener, which must tell them apart by the clicked view. A
 * null string or a colour of 0 keeps whatever the layout already defines. Showing dims the host
 * Activity to 0.5 alpha and dismiss restores it. Outside touches are off and nothing here calls
 * dismiss, so closing is left to the caller.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseInvoiceAgreementWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private TextView titleTv;//显示信息
    private TextView leftTv;//取消
    private TextView rightTv;//确定
    private RelativeLayout allLl;//全屏
    private LinearLayout popLl;//弹窗主体
    private View lineView;

    /**
     * Leaves context null, so showAtLocation will return without showing.
     */
    public ChooseInvoiceAgreementWindow(Context context) {
        super(context);
    }

    public ChooseInvoiceAgreementWindow(Activity context, String title,
                                        String leftStr, int leftColor,
                                        String rightStr, int rightColor,
                                        View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_invoice_agreement, null);
        titleTv = mMenuView.findViewById(R.id.title);
        leftTv = mMenuView.findViewById(R.id.leftTv);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        lineView = mMenuView.findViewById(R.id.line);

        //设置按钮监听
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        // The no-op listener makes the panel clickable, so taps on its body stop there.
        popLl.setOnClickListener(v -> {});
        //设置弹窗内容
        if(title != null)titleTv.setText(title);
        if(leftStr != null)leftTv.setText(leftStr);
        // 0 means keep the layout colour, so a fully transparent colour cannot be requested this
        // way; passing 0xFF000000 sets opaque black, while passing 0 changes nothing.
        if(leftColor != 0)leftTv.setTextColor(leftColor);
        if(rightStr != null)rightTv.setText(rightStr);
        if(rightColor != 0)rightTv.setTextColor(rightColor);
        //设置弹窗的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 外部不可触
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 隐藏弹窗
     * */
    @Override
    public void dismiss() {
        // The framework dismiss runs first, then the Activity alpha goes back to 1, undoing the
        // 0.5 set in showAtLocation.
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1);
    }

    /*
     * 显示弹窗
     * */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returns silently for the one-argument constructor (null context) or a finishing
        // Activity, so neither the window nor the dimming is applied.
        if(context == null)return;
        if(context.isFinishing()) return;
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, (float) 0.5);
    }
}
