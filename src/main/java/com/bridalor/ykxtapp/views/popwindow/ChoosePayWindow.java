/*
 * Shows a full-screen payment prompt with a title, two action texts and a content panel. Both
 * action texts report to the caller's single listener, and a tap on the root outside the panel
 * dismisses the window. showAtLocation and dismiss are paired: opening passes 0.5f to
 * ToolUtils.setBackgroundAlpha and every dismissal passes 1f.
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

public class ChoosePayWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;
    private TextView titleTv;
    private TextView leftTv;
    private TextView rightTv;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private View lineView;
    public ChoosePayWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        mMenuView = inflater.inflate(R.layout.pop_pay_main_alert, null);
        titleTv = (TextView) mMenuView.findViewById(R.id.titleTv);
        leftTv = (TextView) mMenuView.findViewById(R.id.leftTv);
        rightTv = (TextView) mMenuView.findViewById(R.id.rightTv);
        allLl = (RelativeLayout) mMenuView.findViewById(R.id.allLl);
        popLl = (LinearLayout) mMenuView.findViewById(R.id.popLl);
        lineView = (View) mMenuView.findViewById(R.id.lineView);

        // Both actions share one listener, so the caller tells them apart by the clicked view;
        // these clicks do not dismiss the window on their own.
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        // 拦截弹框内容区域的点击，避免关闭弹框
        popLl.setOnClickListener(v -> {

        });
        // Any click reaching the root, meaning one outside popLl, closes the window.
        mMenuView.setOnClickListener(v -> {
            dismiss();
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置触屏范围
        this.setOutsideTouchable(true);
        // Lets the full-screen window extend past the screen bounds.
        this.setClippingEnabled(false);
        //实例化一个ColorDrawable颜色为透明
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Leaves context null, so showAtLocation returns without showing for windows built this way.
     */
    public ChoosePayWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Alpha goes back to 1f on every dismissal path, whether a root tap, an outside touch or a
        // caller's call.
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing, and the 0.5f alpha, are skipped when no activity is stored or it is finishing,
        // since adding a window for a finishing activity can throw.
        if (context == null){
            return;
        }
        if (context.isFinishing()){
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
