/*
 * Shows the pop_invoice_instructions layout as a full-screen popup with a close icon. The
 * constructor inflates and configures the window. showAtLocation shows it only while the activity
 * is alive and then calls ToolUtils.setBackgroundAlpha with 0.5f, and dismiss calls it with 1f, so
 * each path that closes the window restores that value, including the close icon.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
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

public class InvoiceInstructionsWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private TextView contentTv;
    private RelativeLayout popLl;
    private ImageView closeIv;

    public InvoiceInstructionsWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        mMenuView = inflater.inflate(R.layout.pop_invoice_instructions, null);
        popLl=mMenuView.findViewById(R.id.popLl);
        closeIv=mMenuView.findViewById(R.id.closeIv);
        contentTv=mMenuView.findViewById(R.id.contentTv);

        //內容區域的點擊不向外傳遞
        popLl.setOnClickListener(v -> {

        });

        // The close icon goes through the overridden dismiss, so the background alpha call with 1f
        // runs as well.
        closeIv.setOnClickListener(v -> {
            dismiss();
        });


        //設置彈出窗體的View
        this.setContentView(mMenuView);
        //設置彈出窗體的寬
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體可獲取焦點
        this.setFocusable(true);

        // With a background drawable set, a touch outside the window's bounds can dismiss it, and
        // that path also runs the overridden dismiss.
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
        // Returns without showing when no activity was stored or the activity is finishing,
        // because a finishing activity's window token may no longer accept new windows.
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
