/*
 * Shows a full-screen summary of a personal invoice request, with name, content, amount and phone,
 * for the user to confirm. The constructor fills the four text views, wires the cancel and confirm
 * buttons to the caller's listener and makes the close icon dismiss the popup. A checkbox row
 * toggles isCheck, and after each toggle the confirm button is enabled only while the box is
 * ticked. Showing dims the host Activity to half opacity and dismiss restores it.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseInvoicePersonalWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private TextView leftTv;//取消
    private TextView rightTv;//确定
    private RelativeLayout allLl;//全屏
    private RelativeLayout popLl;//弹窗主体
    private ImageView closeIv;
    private TextView invoiceNameTv;
    private TextView invoiceContentTv;
    private TextView invoicePriceTv;
    private TextView invoicePhoneTv;
    private ImageView checkIv;
    private LinearLayout checkLl;
    /**
     * Starts false and flips on every tap of checkLl; before the first tap, the confirm button's
     * state is whatever the layout sets.
     */
    private boolean isCheck = false;

    /**
     * Leaves context unset, so showAtLocation returns without showing.
     */
    public ChooseInvoicePersonalWindow(Context context) {
        super(context);
    }

    public ChooseInvoicePersonalWindow(Activity context,
                                       String invoiceName,
                                       String invoiceContent,
                                       String invoicePrice,
                                       String invoicePhone,
                                       View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_invoice_personal, null);
        leftTv = mMenuView.findViewById(R.id.leftTv);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        invoiceNameTv = mMenuView.findViewById(R.id.invoiceNameTv);
        invoiceContentTv = mMenuView.findViewById(R.id.invoiceContentTv);
        invoicePriceTv = mMenuView.findViewById(R.id.invoicePriceTv);
        invoicePhoneTv = mMenuView.findViewById(R.id.invoicePhoneTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        closeIv = mMenuView.findViewById(R.id.closeIv);
        checkIv = mMenuView.findViewById(R.id.checkIv);
        checkLl = mMenuView.findViewById(R.id.checkLl);

        // Each value is shown unchanged, so invoicePrice must arrive already formatted.
        invoiceNameTv.setText(invoiceName);
        invoiceContentTv.setText(invoiceContent);
        invoicePriceTv.setText(invoicePrice);
        invoicePhoneTv.setText(invoicePhone);
        //设置按钮监听
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        popLl.setOnClickListener(v -> {});
        // Calls the overridden dismiss, which also resets the Activity alpha to 1.
        closeIv.setOnClickListener(v -> dismiss());
        checkLl.setOnClickListener(v -> {
            // Odd-numbered taps tick the box and enable confirming; even-numbered taps untick it
            // and disable confirming again.
            isCheck = !isCheck;
            if(isCheck){
                rightTv.setEnabled(true);
                rightTv.setBackgroundResource(R.drawable.shape_ellipse_solid_0ab681_5dp);
                rightTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                checkIv.setImageResource(R.drawable.icon_invoice_sure_check);
            }else{
                // A disabled button delivers no clicks, so itemsOnClick cannot receive a confirm
                // while unticked.
                rightTv.setEnabled(false);
                rightTv.setBackgroundResource(R.drawable.shape_ellipse_solid_f4f4f4_5dp);
                rightTv.setTextColor(ContextCompat.getColor(context, R.color.color_0AB681));
                checkIv.setImageResource(R.drawable.icon_invoice_sure_uncheck);
            }
        });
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
        // Unclipped, the full-screen window may cover areas outside the normal screen bounds.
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
        super.dismiss();
        // Undoes the 0.5 dimming applied in showAtLocation, after the framework has dismissed the
        // window.
        ToolUtils.setBackgroundAlpha(context, 1);
    }

    /*
     * 显示弹窗
     * */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null context or a finishing Activity means nothing is shown and nothing is dimmed.
        if(context == null)return;
        if(context.isFinishing()) return;
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, (float) 0.5);
    }
}
