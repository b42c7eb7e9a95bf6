/*
 * Shows a popup with a confirm button and an image loaded from a URL with rounded corners. Taps on
 * the image and on the button go to the caller's listener, and the close area dismisses the popup.
 * Unlike the other full-screen popups here, outside touches do not close it. showAtLocation
 * refuses to show without an activity or while the activity is finishing, and show and dismiss
 * call ToolUtils.setBackgroundAlpha with 0.5f and 1.0f.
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
import android.widget.TextView;

import com.bridalor.ykxtapp.Glide.GlideImageLoader;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.bridalor.ykxtapp.views.RoundRectLayout;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * <p>Title:TeacherWeChatWindow</p>
 */
public class TeacherWeChatWindow extends PopupWindow {


    private Activity context;
    private RoundRectLayout raduisRl;
    private View mMenuView;
    private LinearLayout ll_close;
    private TextView btn_sure;
    private ImageView iv_qr;

    /**
     * Leaves context and every view unset, so showAtLocation never shows a window built this way.
     */
    public TeacherWeChatWindow(Context context) {
        super(context);
    }

    /**
     * url may be null or empty; in that case no image is requested and iv_qr keeps whatever the
     * layout gives it.
     */
    public TeacherWeChatWindow(final Activity context, final String url, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_teacher_wechat, null);
        btn_sure = (TextView) mMenuView.findViewById(R.id.btn_sure);
        ll_close = (LinearLayout) mMenuView.findViewById(R.id.ll_close);
        raduisRl =  mMenuView.findViewById(R.id.rl_p);
        iv_qr =  mMenuView.findViewById(R.id.iv_qr);

        //设置圆角
        raduisRl.setCornerRadius(5);

        //设置老师微信图片显示
        if(url!=null&&!url.isEmpty()){
            // The image uses the same radius, 5, that was set on the surrounding layout, with all
            // four corners rounded.
            new GlideImageLoader().displayRoundedCornersTransformation(context,iv_qr,url,5.0f, RoundedCornersTransformation.CornerType.ALL);
        }


        //确认按钮与二维码点击
        btn_sure.setOnClickListener(itemsOnClick);
        // The button and the image share one listener, so the caller tells them apart by view id.
        iv_qr.setOnClickListener(itemsOnClick);
        //销毁弹出框
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        // 点击外部区域不关闭
        this.setOutsideTouchable(false);
        // Lets the window extend beyond the screen bounds.
        this.setClippingEnabled(false);
        // Color 0 is fully transparent, so every visible color comes from the inflated layout.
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
        if(this.context==null){
            return;
        }
        // Adding a window to a finishing activity can fail with a bad-token error, so showing is
        // skipped.
        if(this.context.isFinishing()){
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        // Pairs with the 1.0f call in dismiss, and only runs once the window has actually been
        // shown.
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
