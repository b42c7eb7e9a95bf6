/*
 * Full-screen popup that animates in from the bottom, with a wheel for choosing an identity
 * document type from three fixed options. Scrolling reports the choice through the caller's
 * OnItemSelectedListener, and the confirm and cancel buttons both go to one caller listener.
 * Tapping the backdrop dismisses the window, while the bottom panel swallows taps. Showing dims
 * the host activity to 0.5 alpha and dismissing restores 1.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择弹窗
 */
public class ChooseCardTypeWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;
    private TextView tv_sure, tv_cancel;
    private WheelView wheelView;
    private RelativeLayout rl_all, rl_bottom;

    public ChooseCardTypeWindow(Context context) {
        super(context);
    }

    /**
     * currentItm is 1-based; it is reduced by one before it selects a wheel index.
     */
    public ChooseCardTypeWindow(Activity context, View.OnClickListener itemsOnClick, OnItemSelectedListener onItemSelectedListener, int currentItm) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_card_type, null);
        tv_sure = (TextView) mMenuView.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) mMenuView.findViewById(com.example.ccdoclibrary.R.id.tv_cancel);
        wheelView = (WheelView) mMenuView.findViewById(R.id.wheelView);
        rl_all = (RelativeLayout) mMenuView.findViewById(R.id.rl_all);
        rl_bottom = (RelativeLayout) mMenuView.findViewById(R.id.rl_bottom);
        tv_cancel.setOnClickListener(itemsOnClick);
        tv_sure.setOnClickListener(itemsOnClick);
        // Non-cyclic, so scrolling stops at the first and last option instead of wrapping around.
        wheelView.setCyclic(false);
        wheelView.setTextSize(18f);
        // Options sit at wheel indices 0 to 2 in the order they are added.
        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add("身份证");
        mOptionsItems.add("护照");
        mOptionsItems.add("军官证");
        wheelView.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));//设置每个item
        wheelView.setOnItemSelectedListener(onItemSelectedListener);//选中的监听
        // For example, currentItm 1 selects index 0 (the first option) and 3 selects index 2.
        wheelView.setCurrentItem(currentItm - 1);//设置默认选中项

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);

        this.setClippingEnabled(false);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // rl_all covers the backdrop, so tapping outside the bottom panel closes the window.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Consumes taps on the panel so they do not fall through and dismiss the window.
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //阻挡事件穿透
            }
        });


    }

    /**
     * Restores the background alpha to 1f, pairing with the 0.5f set on show.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);

    }

    /**
     * Shows nothing without a host activity or while it is finishing; the Context-only constructor
     * leaves the activity null.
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
        ToolUtils.setBackgroundAlpha(context, 0.5f);

    }


}
