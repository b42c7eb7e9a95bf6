/*
 * Full-screen popup that shows a single message with a close button. Unlike the sibling windows,
 * it neither dims the activity nor closes on a backdrop tap: both the card and the root swallow
 * clicks, and only the close icon dismisses it by tap.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;

/**
 * 提示窗口
 */
public class ChooseAlertWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;
    private TextView contentTv;
    private LinearLayout allLl;
    private RelativeLayout popLl;
    private ImageView closeIv;
    private View lineView;

    /**
     * Leaves context null, so showAtLocation refuses to show a window built this way.
     */
    public ChooseAlertWindow(Context context) {
        super(context);
    }

    public ChooseAlertWindow(Activity context, String content) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_alert_window, null);
        contentTv = (TextView) mMenuView.findViewById(R.id.contentTv);
        allLl = (LinearLayout) mMenuView.findViewById(R.id.allLl);
        popLl = (RelativeLayout) mMenuView.findViewById(R.id.popLl);
        closeIv = (ImageView) mMenuView.findViewById(R.id.closeIv);
        lineView = (View) mMenuView.findViewById(R.id.lineView);
        contentTv.setText(content);
        popLl.setOnClickListener(v -> {
            //阻止事件穿透
        });
        closeIv.setOnClickListener(v -> dismiss());
        // The root swallows taps too, so touching around the card does nothing and closing by tap
        // is left to closeIv.
        mMenuView.setOnClickListener(v -> {
            //阻止事件穿透

        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setClippingEnabled(false);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Only delegates; no background alpha is restored because none was changed on show.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Shows nothing when there is no host activity or when it is finishing.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
