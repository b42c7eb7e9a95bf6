/*
 * Shows a full-screen payment prompt from pop_pay_alert with a styled title and two text buttons.
 * leftTv and rightTv share one listener from the caller, which tells them apart by the clicked
 * view and decides whether to dismiss. showAtLocation shows the window only while the activity is
 * alive and calls ToolUtils.setBackgroundAlpha with 0.5f, and dismiss calls it with 1f.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class PayAlertWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private LinearLayout popLl;
    private RelativeLayout allLl;
    private TextView titleTv, leftTv, rightTv;

    /**
     * Leaves context null, so showAtLocation never shows this instance.
     */
    public PayAlertWindow(Context context) {
        super(context);
    }

    public PayAlertWindow(Activity context, SpannableString title, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_pay_alert, null);
        leftTv = mMenuView.findViewById(R.id.leftTv);
        titleTv = mMenuView.findViewById(R.id.titleTv);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        // A SpannableString keeps its spans, so styling the caller built, such as coloured parts,
        // carries over into the title.
        titleTv.setText(title);
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);

        //內容區域的點擊不向外傳遞
        popLl.setOnClickListener(v -> {
        });

        //設置彈出窗體的View
        this.setContentView(mMenuView);
        //設置彈出窗體的寬
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體可獲取焦點
        this.setFocusable(true);

        // Outside touches may dismiss the window; that path also runs the overridden dismiss, so
        // the alpha is restored even when neither button is pressed.
        this.setOutsideTouchable(true);

        //實例化一個ColorDrawable顏色為透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //設置彈出窗體的背景
        this.setClippingEnabled(false);

        this.setBackgroundDrawable(dw);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips showing when no activity was stored or the activity is finishing.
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
