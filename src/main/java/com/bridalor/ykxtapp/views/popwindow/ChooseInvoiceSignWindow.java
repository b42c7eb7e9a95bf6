/*
 * Shows a full-screen notice with one confirm button whose clicks go to the caller's listener. No
 * view in this class calls dismiss and outside touches are off, so closing is left to the caller,
 * for example from that listener. Showing dims the host Activity to 0.5 alpha and dismiss restores
 * full opacity.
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

public class ChooseInvoiceSignWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private TextView rightTv;//确定
    private RelativeLayout allLl;//全屏
    private LinearLayout popLl;//弹窗主体

    /**
     * Leaves context null; showAtLocation then returns without showing.
     */
    public ChooseInvoiceSignWindow(Context context) {
        super(context);
    }

    public ChooseInvoiceSignWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_invoice_sign, null);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);

        //设置按钮监听
        rightTv.setOnClickListener(itemsOnClick);
        // Giving the panel a no-op listener makes it clickable, so taps on its body are consumed.
        popLl.setOnClickListener(v -> {});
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
        // Allows the full-screen window to extend beyond the screen edges.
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
        // Dismisses first, then restores the Activity alpha that showAtLocation lowered to 0.5.
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1);
    }

    /*
     * 显示弹窗
     * */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips both showing and dimming for a null context or a finishing Activity.
        if(context == null)return;
        if(context.isFinishing()) return;
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, (float) 0.5);
    }
}
