/*
 * Shows a full-screen confirm dialog with sure and cancel buttons and an optional title taken from
 * a string resource. Both buttons go to the caller's listener. A tap on the root outside the panel
 * dismisses, while an empty listener on the panel consumes taps there. The second constructor adds
 * optional button labels and text colors. showAtLocation and dismiss pair the 0.5f and 1f
 * background-alpha calls.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseSureOrCancelWindow extends PopupWindow {

    private View mMenuView;
    private TextView btn_sure, btn_cancel, btn_title;
    private Activity context;
    private RelativeLayout rl_p;

    /**
     * Leaves context null, so showAtLocation returns without showing anything.
     */
    public ChooseSureOrCancelWindow(Context context) {
        super(context);
    }

    /**
     * title is a string resource id; 0 keeps the title text from the layout.
     */
    @SuppressLint("InflateParams")
    public ChooseSureOrCancelWindow(final Activity context,  int title, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_sure_cancel, null);
        btn_sure = (TextView) mMenuView
                .findViewById(R.id.btn_sure);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        btn_title = (TextView) mMenuView.findViewById(R.id.btn_title);
        rl_p = (RelativeLayout) mMenuView.findViewById(R.id.rl_p);
        // 0 is never a valid resource id, so it works as the no-title marker without any resource
        // lookup.
        if(title!=0){
            btn_title.setText(title);

        }
        //设置按钮监听
        btn_sure.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));

        // A clickable panel stops taps there. Without this listener, taps on the panel would reach
        // the root and dismiss the dialog.
        rl_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The root fills the window, so any tap outside the panel and the buttons lands here.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * name1, name2, color1 and color2 may each be null to keep the layout's text or color. name1
     * and color1 apply to the sure button, name2 and color2 to cancel.
     */
    @SuppressLint("InflateParams")
    public ChooseSureOrCancelWindow(final Activity context,  int title,String name1,String name2,String color1,String color2,View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_sure_cancel, null);
        btn_sure = (TextView) mMenuView
                .findViewById(R.id.btn_sure);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        btn_title = (TextView) mMenuView.findViewById(R.id.btn_title);
        rl_p = (RelativeLayout) mMenuView.findViewById(R.id.rl_p);
        if(name2!=null){
            btn_cancel.setText(name2);
        }
        if(name1!=null){
            btn_sure.setText(name1);
        }
        if(color1!=null){
            // Color.parseColor accepts forms such as #FF4E00 or #80FF4E00 and throws
            // IllegalArgumentException for a string it cannot parse.
            btn_sure.setTextColor(Color.parseColor(color1));
        }
        if(color2!=null){
            btn_cancel.setTextColor(Color.parseColor(color2));
        }
        if(title!=0){
            btn_title.setText(title);

        }
        //设置按钮监听
        btn_sure.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));

        rl_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
        // Returns before showing or dimming when the activity is missing or finishing.
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
