/*
 * A full-screen popup with one action that goes to the caller's listener, plus a close icon. Taps
 * on the backdrop also close it, while taps inside the content panel are swallowed. Instead of
 * changing the activity's alpha as the sibling popups do, it dims through its own translucent
 * background drawable. It keeps no activity reference and overrides neither show nor dismiss.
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
 * <p>Title:WeChatLearningWindow</p>
 */
public class WeChatLearningWindow extends PopupWindow {

    private View mMenuView;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private TextView goTv;
    private ImageView closeIv;

    /**
     * Leaves every view unset and sets no content view.
     */
    public WeChatLearningWindow(Context context) {
        super(context);
    }

    public WeChatLearningWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_wechat_learning, null);
        allLl = mMenuView.findViewById(R.id.allRl);
        popLl = mMenuView.findViewById(R.id.llPop);
        goTv = mMenuView.findViewById(R.id.goTv);
        closeIv = mMenuView.findViewById(R.id.closeIv);


        goTv.setOnClickListener(itemsOnClick);

        //拦截弹窗内容的点击，避免点击内容时关闭
        popLl.setOnClickListener(view -> {

        });

        closeIv.setOnClickListener(view -> {
            dismiss();
        });

        // The root fills the screen, so a tap anywhere outside the content panel reaches this
        // listener and closes the popup.
        mMenuView.setOnClickListener(view -> {
            dismiss();
        });


        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 点击外部区域可关闭
        this.setOutsideTouchable(true);
        // Lets the window extend beyond the screen bounds.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        //view背景颜色样式,rgb+透明度（0-255）
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }
}
