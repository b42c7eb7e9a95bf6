/*
 * Shows a full-screen menu of text items in a rounded panel, passing row taps to the caller's item
 * listener. Each row displays one string, with a divider under every row but the last, and tapping
 * the backdrop closes the menu. Opening through showAtLocation passes 0.5f to
 * ToolUtils.setBackgroundAlpha and dismiss passes 1f, and both rely on the Activity constructor
 * having stored context.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.bridalor.ykxtapp.views.RoundRectLayout;

import java.util.List;

/**
 * @Describe:个人中心点击窗口
 */
public class ChoosePersonalWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;//容器
    private RecyclerView personalRl;
    private RelativeLayout allRl;
    private RoundRectLayout roundRl;

    /**
     * datas is captured by the binder to find the last row, so it must be the same list the
     * adapter shows.
     */
    public ChoosePersonalWindow(Activity context, List<String> datas, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_choose_personal, null);
        personalRl = mMenuView.findViewById(R.id.personalRl);
        allRl = mMenuView.findViewById(R.id.allRl);
        roundRl = mMenuView.findViewById(R.id.roundRl);
        // Corner radius is converted from 10dp to pixels before being applied.
        roundRl.setCornerRadius(ToolUtils.dip2px(context, 10));
        BaseRecyclerAdapter<String> baseRecyclerAdapter = new BaseRecyclerAdapter<String>(datas, R.layout.item_personal_pop, itemsOnClick) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                holder.text(R.id.titleTv, model);
                // With three items, rows 0 and 1 show lineView and row 2 hides it; a single item
                // gets no divider.
                if (position < datas.size() - 1) {
                    holder.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.lineView).setVisibility(View.GONE);
                }
            }
        };
        // Clicks on the outer layout dismiss the menu.
        allRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager mannger = new LinearLayoutManager(context);
        personalRl.setLayoutManager(mannger);
        personalRl.setAdapter(baseRecyclerAdapter);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置触屏范围
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Leaves every field unset; since context is null, showAtLocation returns without showing.
     */
    public ChoosePersonalWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Alpha is restored after every dismissal, including backdrop taps.
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips showing when no activity is stored or it is finishing, leaving the alpha
        // untouched.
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
