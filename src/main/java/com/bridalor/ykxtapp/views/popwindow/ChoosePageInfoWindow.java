/*
 * Shows a right-side popup listing replay page keypoints, either as thumbnails with timestamps or
 * as compact time chips, and highlights one selected entry. The constructor builds the list around
 * the caller's data and click listener, then scrolls to the initial selection. The two tab texts
 * flip isPPT, restyle the tabs through setPPTData, rebind the rows and scroll back to the
 * selection. mToPosition is shared between smoothMoveToPosition, which sets it, and the row
 * binder, which reads it to pick highlight styles, so scrolling must only be requested once the
 * adapter exists.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bridalor.ykxtapp.Glide.GlideImageLoader;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.bridalor.ykxtapp.views.TopSmoothScroller;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @Describe:回放章节关键点
 */
public class ChoosePageInfoWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;//容器
    private RecyclerView speedRl;
    private TextView textTotalPage;//共计X页
    private TextView textPPT;
    private TextView textLists;
    private ImageView imageFull;//关闭
    /**
     * Picks which of the two layouts inside each row is shown: true for the thumbnail layout,
     * false for the time-chip list.
     */
    private boolean isPPT = true;
    private BaseRecyclerAdapter<ReplayPageInfo> adapter;
    /**
     * Index of the highlighted row; rows compare their position against it on every bind, and it
     * changes only through smoothMoveToPosition.
     */
    private int mToPosition = 0;
    /**
     * Kept as a field because smoothMoveToPosition starts its scroll through this manager.
     */
    private LinearLayoutManager mannger;

    /**
     * datas is shared by the adapter and both tab handlers, so every later refresh re-reads the
     * same list; pages is shown verbatim as the total-page label, and selectPos becomes the first
     * highlighted index.
     */
    public ChoosePageInfoWindow(Activity context, List<ReplayPageInfo> datas, String pages, int selectPos, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_quality, null);
        speedRl = mMenuView.findViewById(R.id.qualityRl);
        textTotalPage = mMenuView.findViewById(R.id.textTotalPage);
        textPPT = mMenuView.findViewById(R.id.textPPT);
        textLists = mMenuView.findViewById(R.id.textLists);
        imageFull = mMenuView.findViewById(R.id.imageFull);
        textTotalPage.setText(pages);
        mannger = new LinearLayoutManager(context);
        speedRl.setLayoutManager(mannger);
        adapter = new BaseRecyclerAdapter<ReplayPageInfo>(datas, R.layout.item_replay_pageinfo1, itemsOnClick) {
            // Each row holds both layoutPPT and layoutList; one is made visible and the other GONE
            // according to isPPT. In either mode the row matching mToPosition gets orange text and
            // the orange time icon, plus the background frame and solid line in thumbnail mode.
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ReplayPageInfo model, int position) {
                // Only the first row is given the 12px top padding.
                if (position == 0) {
                    holder.findViewById(R.id.layoutPageInf).setPadding(0, 12, 0, 0);
                }
                if (isPPT) {
                    holder.findViewById(R.id.layoutPPT).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.layoutList).setVisibility(View.GONE);
                    // The keypoint time is multiplied by 1000 before formatting, so a getTime() of
                    // 65 reaches stringForTime as 65000.
                    holder.text(R.id.textInfo, ToolUtils.stringForTime(model.getTime() * 1000));
                    // Loads the thumbnail from the keypoint's URL, passing 8 as the rounding for
                    // all corners.
                    new GlideImageLoader().displayImageViewReplayPage(context, model.getUrl(), 8, RoundedCornersTransformation.CornerType.ALL, (ImageView) holder.findViewById(R.id.imageInfo));
                    if (mToPosition == position) {
                        holder.textColorId(R.id.textInfo, R.color.color_ff4e00);
                        new GlideImageLoader().displayImageView(context, R.drawable.icon_replay_time, (ImageView) holder.findViewById(R.id.imageTims));
                        holder.findViewById(R.id.layoutImageBg).setVisibility(View.VISIBLE);
                        holder.backgroundResource(R.id.textLine, R.color.color_ff4e00);
                    } else {
                        holder.textColorId(R.id.textInfo, R.color.white);
                        new GlideImageLoader().displayImageView(context, R.drawable.icon_replay_time_white, (ImageView) holder.findViewById(R.id.imageTims));
                        holder.findViewById(R.id.layoutImageBg).setVisibility(View.GONE);
                        holder.backgroundResource(R.id.textLine, R.drawable.line_dash_gap);
                    }

                } else {
                    holder.findViewById(R.id.layoutPPT).setVisibility(View.GONE);
                    holder.findViewById(R.id.layoutList).setVisibility(View.VISIBLE);
                    holder.text(R.id.textInfo1, ToolUtils.stringForTime(model.getTime() * 1000));
                    if (mToPosition == position) {
                        holder.textColorId(R.id.textInfo1, R.color.color_ff4e00);
                        holder.backgroundResource(R.id.layoutList, R.drawable.shape_ellipse_stroke_ff4e00_4dp);
                        new GlideImageLoader().displayImageView(context, R.drawable.icon_replay_time, (ImageView) holder.findViewById(R.id.imageTims1));
                    } else {
                        holder.textColorId(R.id.textInfo1, R.color.white);
                        holder.backgroundResource(R.id.layoutList, R.drawable.shape_ellipse_solid_1f1f1f_4dp);
                        new GlideImageLoader().displayImageView(context, R.drawable.icon_replay_time_white, (ImageView) holder.findViewById(R.id.imageTims1));
                    }

                }

            }
        };
        speedRl.setAdapter(adapter);
        // Must follow setAdapter, because smoothMoveToPosition refreshes the adapter and scrolls
        // through the manager; with selectPos 3, row 3 is highlighted and scrolled to when the
        // window first opens.
        smoothMoveToPosition(selectPos, datas);
        // Both tab handlers only change the mode, so after switching the same mToPosition row
        // stays highlighted and is scrolled back into view.
        textPPT.setOnClickListener(view -> {
            isPPT = true;
            setPPTData();
            adapter.refresh(datas);
            smoothMoveToPosition(mToPosition, datas);
        });
        textLists.setOnClickListener(view -> {
            isPPT = false;
            setPPTData();
            adapter.refresh(datas);
            smoothMoveToPosition(mToPosition, datas);
        });
        imageFull.setOnClickListener(view -> dismiss());
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ToolUtils.dip2px(context, 310));
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimRight);
        //设置触屏范围
        this.setOutsideTouchable(true);
        // Lets the window extend past the screen bounds.
        this.setClippingEnabled(false);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Rebinds all rows against the current data and mToPosition; the null check matters because
     * the Context-only constructor never creates the adapter.
     */
    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a bare PopupWindow with no content, list or adapter; every field stays unset.
     */
    public ChoosePageInfoWindow(Context context) {
        super(context);
    }

    /**
     * Gives the active tab white text on the orange drawable and the other tab grey text on the
     * white drawable, based on isPPT. It touches only the tabs, so callers rebind the list
     * separately.
     */
    private void setPPTData() {
        if (isPPT) {
            textPPT.setTextColor(ContextCompat.getColor(context, R.color.white));
            textPPT.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_18dp);
            textLists.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            textLists.setBackgroundResource(R.drawable.shape_ellipse_solid_white_18dp);
        } else {
            textLists.setTextColor(ContextCompat.getColor(context, R.color.white));
            textLists.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_18dp);
            textPPT.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            textPPT.setBackgroundResource(R.drawable.shape_ellipse_solid_white_18dp);
        }
    }

    // 选中指定位置，平滑滚动到该位置并刷新列表
    public void smoothMoveToPosition(int position, List<ReplayPageInfo> list) {
        // Set before the refresh so the rebound rows compare against the new selection.
        mToPosition = position;
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(context);
        topSmoothScroller.setTargetPosition(position);
        mannger.startSmoothScroll(topSmoothScroller);
        // Rebinds with the passed list so the old highlight clears and the new one appears.
        adapter.refresh(list);
    }
}
