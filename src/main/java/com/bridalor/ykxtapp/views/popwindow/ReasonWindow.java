/*
 * Shows a full-screen message popup from pop_reason, with an optional title and one confirm button
 * wired to the caller's listener. The constructor inflates and configures the window.
 * showAtLocation shows it only while the activity is alive and then calls
 * ToolUtils.setBackgroundAlpha with 0.5f, and dismiss calls it with 1f, so the two calls bracket
 * the time the window is visible.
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

public class ReasonWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private TextView titleTv, sureTv;
    private View lineView;

    /**
     * Leaves context null, so showAtLocation returns without showing.
     */
    public ReasonWindow(Context context) {
        super(context);
    }

    public ReasonWindow(Activity context, String title, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_reason, null);
        titleTv = mMenuView.findViewById(R.id.titleTv);
        sureTv = mMenuView.findViewById(R.id.sureTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        lineView=mMenuView.findViewById(R.id.lineView);

        // sureTv does not dismiss the window by itself; the caller's listener must call dismiss to
        // close the window and run the alpha reset.
        sureTv.setOnClickListener(itemsOnClick);

        //內容區域的點擊不向外傳遞
        popLl.setOnClickListener(v -> {
        });

        // A null title keeps the text set in the layout.
        if (title != null) {
            titleTv.setText(title);
        }

        //設置彈出窗體的View
        this.setContentView(mMenuView);
        //設置彈出窗體的寬
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體可獲取焦點
        this.setFocusable(true);

        // A touch outside the window's bounds can close it, and that path also goes through the
        // overridden dismiss.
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
