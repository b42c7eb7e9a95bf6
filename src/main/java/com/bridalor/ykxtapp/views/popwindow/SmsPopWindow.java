/*
 * A full-screen popup offering two choices, whose taps go to a listener supplied by the caller;
 * taps on the surrounding area or the cancel text close it. The constructor inflates the layout,
 * wires the clicks and configures the window. showAtLocation and dismiss then bracket the visible
 * period with ToolUtils.setBackgroundAlpha, passing 0.5f on show and 1.0f on dismiss.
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

/**
 * <p>Title:SmsPopWindow</p>
 */
public class SmsPopWindow extends PopupWindow {


    /**
     * Set only by the Activity constructor; it is checked before showing and passed to both alpha
     * calls.
     */
    private Activity context;
    private View mMenuView;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private TextView smsTv,setPasswordTv,cancelTv;

    /**
     * Leaves context and every view unset, so showAtLocation returns without showing anything.
     */
    public SmsPopWindow(Context context) {
        super(context);
    }


    public SmsPopWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_login_choose, null);
        allLl = mMenuView.findViewById(R.id.allRl);
        popLl = mMenuView.findViewById(R.id.llPop);
        smsTv = mMenuView.findViewById(R.id.smsTv);
        setPasswordTv = mMenuView.findViewById(R.id.setPasswordTv);
        cancelTv = mMenuView.findViewById(R.id.tv_cancel);

        // Both views share one listener, so the caller must tell them apart by view id.
        smsTv.setOnClickListener(itemsOnClick);
        setPasswordTv.setOnClickListener(itemsOnClick);

        //拦截弹窗内容的点击，避免点击内容时关闭
        popLl.setOnClickListener(view -> {

        });
        // The root fills the screen, so a tap anywhere outside the content panel lands here and
        // closes the popup.
        mMenuView.setOnClickListener(view -> dismiss());
        cancelTv.setOnClickListener(view -> dismiss());

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        //设置可以动画
        this.setAnimationStyle(R.style.AnimBottom);
        // 点击外部区域可关闭
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        // Color value 0 is fully transparent, so the window gets a background drawable without any
        // tint.
        ColorDrawable dw = new ColorDrawable(0);
        // 透明背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A window built with the one-argument constructor is never shown.
        if(this.context==null){
            return;
        }
        // Adding a window to a finishing activity can fail with a bad-token error, so showing is
        // skipped.
        if(this.context.isFinishing()){
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        // This runs only after the super call, and it pairs with the 1.0f reset in dismiss.
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }

}
