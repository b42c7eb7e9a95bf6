/*
 * Shows a small wrap-content popup with share and comment icons, whose taps both go to the
 * caller's listener. The share frame appears only when isPublicClass is true. Unlike the sibling
 * popups, it keeps no activity reference, does not override show or dismiss, and sets no
 * background drawable.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bridalor.ykxtapp.R;

/**
 * <p>Title:VideoMoreWindow</p>
 */
public class VideoMoreWindow extends PopupWindow {

    private View mMenuView;
    private ImageView shareIv,commentIv;

    /**
     * Inflates nothing, so a window built this way has no content view.
     */
    public VideoMoreWindow(Context context) {
        super(context);
    }

    public VideoMoreWindow(final Activity context, boolean isPublicClass, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_video_more, null);

        shareIv = mMenuView.findViewById(R.id.shareIv);
        commentIv = mMenuView.findViewById(R.id.commentIv);
        //仅公开课显示分享
        if(isPublicClass){
            mMenuView.findViewById(R.id.shareFl).setVisibility(View.VISIBLE);
        }else{
            // GONE removes the share frame from the layout, so the WRAP_CONTENT window shrinks to
            // the remaining icons.
            mMenuView.findViewById(R.id.shareFl).setVisibility(View.GONE);
        }

        // Both icons share itemsOnClick, so the caller must switch on the view id.
        shareIv.setOnClickListener(itemsOnClick);
        commentIv.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置可以动画
        this.setAnimationStyle(R.style.AnimBottom);
        // 点击外部区域可关闭
        this.setOutsideTouchable(true);
        // Lets the window extend beyond the screen bounds when it is placed near an edge.
        this.setClippingEnabled(false);

        this.setBackgroundDrawable(null);
    }
}
