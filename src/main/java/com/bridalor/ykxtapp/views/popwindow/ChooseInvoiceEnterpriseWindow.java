/*
 * Shows a full-screen summary of an enterprise invoice request for the user to confirm. The
 * constructor copies each string argument into its own text view and wires the cancel and confirm
 * buttons to the caller's listener. The close icon dismisses the popup directly. Tapping the
 * checkbox row flips isCheck, and with it whether the confirm button is enabled and how it looks,
 * so after any tap confirming is possible only while the box is ticked. Showing dims the host
 * Activity to 0.5 alpha and dismiss restores it.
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

public class ChooseInvoiceEnterpriseWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private TextView leftTv;//取消
    private TextView rightTv;//确定
    private RelativeLayout allLl;//全屏
    private RelativeLayout popLl;//弹窗主体
    private ImageView closeIv;
    private TextView invoiceNameTv;
    private TextView invoiceTypeTv;
    private TextView taxpayerNumberTv;
    private TextView companyBankTv;
    private TextView companyBankNumberTv;
    private TextView companyBankAddressTv;
    private TextView companyPhoneTv;
    private TextView companyPriceTv;
    private TextView addressNameTv;
    private TextView addressPhoneTv;
    private TextView addressTv;
    private TextView emailTv;
    private ImageView checkIv;
    private LinearLayout checkLl;
    /**
     * Starts unticked and flips on each tap of checkLl. The confirm button follows it only after
     * the first tap; until then its state comes from the layout.
     */
    private boolean isCheck = false;

    /**
     * Leaves context and every view unset; showAtLocation then returns without showing.
     */
    public ChooseInvoiceEnterpriseWindow(Context context) {
        super(context);
    }

    /**
     * Every string is displayed as given, in the order of the parameters below, so swapping two
     * arguments swaps what the user sees.
     */
    public ChooseInvoiceEnterpriseWindow(Activity context,
                                         String invoiceName,
                                         String invoiceType,
                                         String taxpayerNumber,
                                         String companyBank,
                                         String companyBankNumber,
                                         String companyBankAddress,
                                         String companyPhone,
                                         String companyPrice,
                                         String addressName,
                                         String addressPhone,
                                         String address,
                                         String email,
                                         View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_invoice_enterprise, null);
        leftTv = mMenuView.findViewById(R.id.leftTv);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        invoiceNameTv = mMenuView.findViewById(R.id.invoiceNameTv);
        invoiceTypeTv = mMenuView.findViewById(R.id.invoiceTypeTv);
        taxpayerNumberTv = mMenuView.findViewById(R.id.taxpayerNumberTv);
        companyBankTv = mMenuView.findViewById(R.id.companyBankTv);
        companyBankNumberTv = mMenuView.findViewById(R.id.companyBankNumberTv);
        companyBankAddressTv = mMenuView.findViewById(R.id.companyBankAddressTv);
        companyPhoneTv = mMenuView.findViewById(R.id.companyPhoneTv);
        companyPriceTv = mMenuView.findViewById(R.id.companyPriceTv);
        addressNameTv = mMenuView.findViewById(R.id.addressNameTv);
        addressPhoneTv = mMenuView.findViewById(R.id.addressPhoneTv);
        addressTv = mMenuView.findViewById(R.id.addressTv);
        emailTv = mMenuView.findViewById(R.id.emailTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        closeIv = mMenuView.findViewById(R.id.closeIv);
        checkIv = mMenuView.findViewById(R.id.checkIv);
        checkLl = mMenuView.findViewById(R.id.checkLl);

        // No formatting happens here, so any currency sign or decimal places must already be part
        // of companyPrice.
        invoiceNameTv.setText(invoiceName);
        invoiceTypeTv.setText(invoiceType);
        taxpayerNumberTv.setText(taxpayerNumber);
        companyBankTv.setText(companyBank);
        companyBankNumberTv.setText(companyBankNumber);
        companyBankAddressTv.setText(companyBankAddress);
        companyPhoneTv.setText(companyPhone);
        companyPriceTv.setText(companyPrice);
        addressNameTv.setText(addressName);
        addressPhoneTv.setText(addressPhone);
        addressTv.setText(address);
        emailTv.setText(email);

        //设置按钮监听
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        // The no-op listener makes the panel clickable, so taps on its body are consumed.
        popLl.setOnClickListener(v -> {});
        // Goes through this class's dismiss override, so the Activity alpha is restored as well.
        closeIv.setOnClickListener(v -> dismiss());
        checkLl.setOnClickListener(v -> {
            // Flips first, then redraws the button and tick icon to match: first tap ticks and
            // enables, second tap unticks and disables, and so on alternately.
            isCheck = !isCheck;
            if(isCheck){
                rightTv.setEnabled(true);
                rightTv.setBackgroundResource(R.drawable.shape_ellipse_solid_0ab681_5dp);
                // ContextCompat resolves the colour resource against the Activity across API
                // levels.
                rightTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                checkIv.setImageResource(R.drawable.icon_invoice_sure_check);
            }else{
                // Disabling keeps the confirm button from delivering clicks to itemsOnClick while
                // unticked, not just greying it.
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
        // Lets the full-screen window extend past the screen edges instead of being clipped to
        // them.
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
        // Restores the Activity alpha to 1 after the framework dismiss, pairing with the 0.5 set
        // on show.
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1);
    }

    /*
     * 显示弹窗
     * */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips showing when context is null (one-argument constructor) or the Activity is
        // finishing.
        if(context == null)return;
        if(context.isFinishing()) return;
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, (float) 0.5);
    }
}
