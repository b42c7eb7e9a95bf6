/*
 * Shows a full-screen confirmation popup with confirm and cancel buttons and a tick image that the
 * user can toggle. Both button clicks go to one caller listener, which can read the tick state
 * through getMockState. A tap on the backdrop around the rl_p panel dismisses the popup, and the
 * host window is dimmed only while the popup is shown.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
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

public class ChooseMockOutWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private TextView btn_sure, btn_cancel;
    private RelativeLayout rl_p;
    private ImageView ivCheck;
    /**
     * Tick state; each new window starts unticked, and only taps on ivCheck change it.
     */
    private boolean isCheck=false;

    public ChooseMockOutWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_mock_out, null);

        btn_sure = mMenuView.findViewById(R.id.btn_sure);
        ivCheck = mMenuView.findViewById(R.id.ivCheck);
        btn_cancel = mMenuView.findViewById(R.id.btn_cancel);
        rl_p = mMenuView.findViewById(R.id.rl_p);

        btn_sure.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);
        // 切换勾选状态
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the icon is chosen, so the image always matches the
                // value getMockState returns.
                isCheck=!isCheck;
                if (isCheck){
                    ivCheck.setImageResource(R.drawable.icon_rew_check);
                }else{
                    ivCheck.setImageResource(R.drawable.icon_rew_uncheck);
                }
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);
        // With clipping off, the window may extend beyond the screen bounds, so the transparent
        // overlay is not trimmed.
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 点击内容区域以外时关闭弹框
        mMenuView.setOnClickListener(v -> {
            dismiss();
        });

        // 拦截内容区域的点击，避免关闭弹框
        rl_p.setOnClickListener(v -> {

        });

    }

    /**
     * Leaves the popup with no content and no host activity, so showAtLocation returns without
     * showing anything.
     */
    public ChooseMockOutWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // The window is removed first and the host background is then returned to full opacity.
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing is skipped when there is no host activity or it is finishing; the background is
        // then left undimmed.
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }

    /**
     * Nothing resets the flag on dismiss, so reading it after the window has closed still gives
     * the last state.
     */
    public boolean getMockState(){
        return isCheck;
    }
}
