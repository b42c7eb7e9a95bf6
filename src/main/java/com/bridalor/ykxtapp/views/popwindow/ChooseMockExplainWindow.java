/*
 * Shows a full-screen explanation popup whose close control forwards its click to the caller's
 * listener instead of dismissing by itself. No click listener is set on the root view, so, unlike
 * the confirmation popups, a tap on the backdrop does not close it. The host window is dimmed to
 * half alpha when shown and restored to full alpha on dismiss.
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
 * 弹框-考试说明
 */

public class ChooseMockExplainWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private TextView closeTv;
    private RelativeLayout allLl;
    private LinearLayout popLl;

    public ChooseMockExplainWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_mock_exam_explain, null);

        closeTv = mMenuView.findViewById(R.id.closeTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);

        // The close control only calls the caller's listener, so the caller must call dismiss for
        // the popup to go away.
        closeTv.setOnClickListener(itemsOnClick);
        // 拦截内容区域的点击
        popLl.setOnClickListener(v -> {

        });

        // The later setOutsideTouchable(true) call overrides this value before the popup is ever
        // shown.
        setOutsideTouchable(false);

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
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Leaves the popup with no content and no host activity, so showAtLocation returns without
     * showing anything.
     */
    public ChooseMockExplainWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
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

}
