/*
 * Shows a full-screen tip popup from pop_invoice_tips, with an optional title and a close icon
 * wired to the caller's listener. The constructor inflates and configures the window.
 * showAtLocation shows it only while the activity is alive and calls ToolUtils.setBackgroundAlpha
 * with 0.5f, and dismiss calls it with 1f. The window never closes itself: outside touches are
 * disabled and the close icon only runs the caller's listener, which must call dismiss.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class InvoiceSuccessTipsWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private RelativeLayout popLl;
    private ImageView closeIv;
    private TextView titleTv;

    /**
     * Leaves context null, so showAtLocation returns without showing.
     */
    public InvoiceSuccessTipsWindow(Context context) {
        super(context);
    }

    public InvoiceSuccessTipsWindow(Activity context, String title, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        mMenuView = inflater.inflate(R.layout.pop_invoice_tips, null);
        popLl=mMenuView.findViewById(R.id.popLl);
        closeIv=mMenuView.findViewById(R.id.closeIv);
        titleTv=mMenuView.findViewById(R.id.titleTv);
        // A null title keeps whatever text the layout defines.
        if (title != null) {
            titleTv.setText(title);
        }

        //內容區域的點擊不向外傳遞
        popLl.setOnClickListener(v -> {

        });

        // The caller's listener takes the place of a built-in close, so dismissing the window is
        // up to that listener.
        closeIv.setOnClickListener(itemsOnClick);

        //設置彈出窗體的View
        this.setContentView(mMenuView);
        //設置彈出窗體的寬
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體可獲取焦點
        this.setFocusable(true);

        this.setOutsideTouchable(false);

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
