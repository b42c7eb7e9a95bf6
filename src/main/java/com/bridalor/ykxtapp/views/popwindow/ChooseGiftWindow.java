/*
 * Shows a full-screen, transparent popup asking the user to pick the gift course for a purchase,
 * with two buttons that both go to one caller listener. The constructor inflates the layout, fills
 * in the prompt and sets up the window. showAtLocation dims the host Activity to half opacity and
 * dismiss restores it, so every show needs a matching dismiss. Tapping the root outside the panel
 * closes the popup.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseGiftWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private TextView titleTv;//显示信息
    private TextView leftTv;//取消
    private TextView rightTv;//确定
    private RelativeLayout allLl;//全屏
    private LinearLayout popLl;//弹窗主体
    private View lineView;

    /**
     * Leaves context null, so showAtLocation returns without showing anything.
     */
    public ChooseGiftWindow(Context context) {
        super(context);
    }

    public ChooseGiftWindow(String type, Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_gift_main_alert, null);
        titleTv = mMenuView.findViewById(R.id.title);
        leftTv = mMenuView.findViewById(R.id.leftTv);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        lineView = mMenuView.findViewById(R.id.line);
        // type is placed in the middle of the fixed prompt; a null type would appear as the text
        // "null".
        titleTv.setText("请及时选择您购买"+type+"的赠品课程，避免耽误学习进度哟~");
        //设置按钮监听
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        // The no-op listener makes the panel clickable, so taps on it are consumed there and never
        // reach the root's dismiss listener below.
        popLl.setOnClickListener(v -> {});
        // Any tap on the full-screen root that the panel did not consume closes the popup through
        // the dismiss override, which also restores the Activity's alpha.
        mMenuView.setOnClickListener(v -> this.dismiss());
        //设置弹窗的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 外部可触
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 隐藏弹窗
     * */
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the framework dismiss and resets alpha to 1, undoing the 0.5 applied when
        // shown.
        ToolUtils.setBackgroundAlpha(context, 1);
    }

    /*
     * 显示弹窗
     * */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null context means the one-argument constructor was used; a finishing Activity gets
        // neither the window nor the dimming.
        if(context == null)return;
        if(context.isFinishing()) return;
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, (float) 0.5);
    }
}
