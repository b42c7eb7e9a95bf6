/*
 * Shows a full-screen bottom popup where the user picks one value per product specification
 * dimension, narrowing which values stay selectable until a single SKU is identified. The outer
 * list has one row per dimension, and each row holds a flow-laid inner list of values. A value
 * click toggles it, rebuilds a map of checked values per dimension, asks SkuFilterUtil which
 * values stay compatible and which SKUs remain, then rebinds the outer list. When one SKU remains,
 * its id goes into skuId and a SkuRefreshEvent; the confirm button later posts a
 * CourseDetailSkuRefreshEvent. Check and can-use flags live on the caller's beans, so they persist
 * across binds.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.Glide.GlideImageLoader;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.RespProductBean;
import com.bridalor.ykxtapp.event.CourseDetailSkuRefreshEvent;
import com.bridalor.ykxtapp.event.SkuRefreshEvent;
import com.bridalor.ykxtapp.utils.SkuFilterUtil;
import com.bridalor.ykxtapp.utils.ToastUtil;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.bridalor.ykxtapp.views.FlowLayoutManager;
import com.bridalor.ykxtapp.views.decoration.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class ChooseProductSkufilterWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;

    private ImageView closeIv, tagIv;
    private ImageView courseImg;
    private TextView courseTitle, priceTv, sendTv;
    private LinearLayout allLl, popLl;
    private RecyclerView filterRl;
    private SpaceItemDecoration dividerGridItemDecoration;
    BaseRecyclerAdapter adapter;
    /**
     * Id of the SKU once the selection narrows to exactly one; it is cleared on every value click
     * and must be non-empty for the confirm button to proceed.
     */
    private String skuId = "";
    private Boolean isNotSku = false;
    /**
     * Holds its own copy of the passed dimensions, filled only when that list is non-null and
     * non-empty; the adapters below bind to the passed list itself.
     */
    private List<RespProductBean.DataBean> respProductList = new ArrayList<>();


    /**
     * actFlag toggles the tag image, and sureTitle is both the confirm button's label and the
     * switch for the flag carried by the confirm event, so it must be non-null.
     */
    public ChooseProductSkufilterWindow(Activity context, String imgUrl, String title, String price, SkuFilterUtil skuFilter, final List<RespProductBean.DataBean> respProductBean, String sureTitle, boolean actFlag) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        if (null != respProductBean && !respProductBean.isEmpty()) {
            respProductList.addAll(respProductBean);
        }
        mMenuView = inflater.inflate(R.layout.pop_skufilter, null);

        closeIv = mMenuView.findViewById(R.id.closeIv);
        tagIv = mMenuView.findViewById(R.id.tagIv);
        courseImg = mMenuView.findViewById(R.id.courseImg);
        courseTitle = mMenuView.findViewById(R.id.courseTitle);
        priceTv = mMenuView.findViewById(R.id.priceTv);
        sendTv = mMenuView.findViewById(R.id.sendTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        filterRl = mMenuView.findViewById(R.id.filterRl);
        sendTv.setText(sureTitle);
        new GlideImageLoader().displayRoundedCornersTransformation(context, courseImg, imgUrl,5,
                RoundedCornersTransformation.CornerType.ALL);
        // A null or empty price shows ￥0.00; otherwise the symbol is prefixed, so "99" shows as
        // ￥99.
        priceTv.setText(TextUtils.isEmpty(price) ? "￥0.00" : "￥" + price);
        courseTitle.setText(title);
        if (actFlag) {
            tagIv.setVisibility(View.VISIBLE);
        } else {
            tagIv.setVisibility(View.GONE);
        }
        // One 5dp spacing decoration instance is shared by every row's inner list, which is why
        // each bind removes it before adding it again.
        dividerGridItemDecoration = new SpaceItemDecoration(ToolUtils.dip2px(context, 5));

        // Outer adapter with one row per dimension; it gets no click listener because all clicks
        // are handled by the inner value lists.
        adapter = new BaseRecyclerAdapter<RespProductBean.DataBean>(respProductBean, R.layout.item_pop_filter, null) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final RespProductBean.DataBean model, final int itemPosition) {
                // Only the last dimension row shows the bottom text.
                if (itemPosition == respProductBean.size() - 1) {
                    holder.findViewById(R.id.bottomTv).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.bottomTv).setVisibility(View.GONE);
                }
                if (null != model.getKeyName()) {
                    holder.text(R.id.titleTv, model.getKeyName());
                } else {
                    holder.text(R.id.titleTv, "");
                }
                // A dimension without a value list gets its inner adapter cleared instead.
                if (null != model.getValList()) {
                    // A new layout manager is set on every bind, and the shared decoration is
                    // removed first so that recycled rows do not stack extra spacing.
                    FlowLayoutManager gridLayoutManager = new FlowLayoutManager();
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).removeItemDecoration(dividerGridItemDecoration);
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).addItemDecoration(dividerGridItemDecoration);
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).setLayoutManager(gridLayoutManager);

                    //每次刷新sku设置已选状态
                    HashMap<String, String> checkMap = new HashMap<>();
                    // Rebuilds the checked map from every dimension on each row bind, mapping a
                    // value's key id to its value id; every dimension's value list must be
                    // non-null here because size() is called on each.
                    for (int i = 0; i < respProductBean.size(); i++) {
                        for (int j = 0; j < respProductBean.get(i).getValList().size(); j++) {
                            if (respProductBean.get(i).getValList().get(j).isCkeck()) {
                                checkMap.put(respProductBean.get(i).getValList().get(j).getKeyId(), respProductBean.get(i).getValList().get(j).getId());
                            }
                        }
                    }
                    // With nothing checked, the can-use flags keep whatever values an earlier
                    // filter left.
                    if (!checkMap.isEmpty()) {
                        // filteDimension receives the checked map and this row's dimension id, and
                        // returns, per dimension id, the set of value ids still usable; getSkuSet
                        // is read after it to get the SKUs that remain.
                        final HashMap<String, HashSet<String>> usedSet = skuFilter.filteDimension(checkMap, respProductBean.get(itemPosition).getId());
                        HashSet<String> skuSet = skuFilter.getSkuSet();
                        // Exactly one remaining SKU fixes the selection, e.g. colour red plus size
                        // M matching a single SKU; because this runs during binding, the event is
                        // posted again for each row bound.
                        if (null != skuSet && skuSet.size() == 1) {//sku已定位
                            skuId = skuSet.iterator().next();
                            //EventBus 通知sku已更新
                            EventBus.getDefault().post(new SkuRefreshEvent(skuId));
                        }
                        for (RespProductBean.DataBean dim : respProductBean) {
                            Set<String> usedValIdSet = usedSet.get(dim.getId());
                            List<RespProductBean.DataBean.ValListBean> valList = dim.getValList();
                            for (int v = 0; v < valList.size(); v++) {
                                RespProductBean.DataBean.ValListBean val = valList.get(v);
                                // Every dimension id must have an entry in the returned map, since
                                // a missing one gives null and contains() would throw.
                                val.setCanUsed(usedValIdSet.contains(val.getId()));
                            }
                        }
                    }

                    ((RecyclerView) holder.findViewById(R.id.itemRl)).setAdapter(new BaseRecyclerAdapter<RespProductBean.DataBean.ValListBean>(model.getValList(),
                            R.layout.item_filter_lesson, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Value list of the clicked row, the same list the inner adapter binds
                            // as model.getValList().
                            List<RespProductBean.DataBean.ValListBean> valList = respProductBean.get(itemPosition).getValList();
                            // Clicks on unusable values are ignored in every row except the first.
                            if (!model.getValList().get(position).isCanUsed() && itemPosition != 0) {
                                return;
                            }
                            /**
                             * 点击第一排不可用的规格时，取消所有规格的勾选状态
                             */
                            if (!model.getValList().get(position).isCanUsed() && itemPosition == 0) {
                                for (int i = 0; i < respProductBean.size(); i++) {
                                    for (int j = 0; j < respProductBean.get(i).getValList().size(); j++) {
                                        if (respProductBean.get(i).getValList().get(j).isCkeck()) {
                                            respProductBean.get(i).getValList().get(j).setCkeck(false);
                                        }
                                    }
                                }
                            }


                            // Cleared before recomputing, so that deselecting a value leaves no
                            // stale SKU for the confirm button.
                            skuId = "";
                            // Keeps one choice per dimension: the clicked value toggles (a second
                            // click deselects it) and its siblings are unchecked.
                            for (int index = 0; index < valList.size(); index++) {
                                if (position == index) {
                                    model.getValList().get(position).setCkeck(!model.getValList().get(position).isCkeck());
                                } else {
                                    valList.get(index).setCkeck(false);
                                }
                            }

                            // Repeats the same check-map and filter pass as the bind, now with the
                            // new click applied.
                            HashMap<String, String> checkMap = new HashMap<>();
                            for (int i = 0; i < respProductBean.size(); i++) {
                                for (int j = 0; j < respProductBean.get(i).getValList().size(); j++) {
                                    if (respProductBean.get(i).getValList().get(j).isCkeck()) {
                                        checkMap.put(respProductBean.get(i).getValList().get(j).getKeyId(), respProductBean.get(i).getValList().get(j).getId());
                                    }
                                }
                            }
                            // If the click left nothing checked, the can-use flags stay as before
                            // and skuId remains empty.
                            if (!checkMap.isEmpty()) {
                                final HashMap<String, HashSet<String>> usedSet = skuFilter.filteDimension(checkMap, respProductBean.get(itemPosition).getId());
                                HashSet<String> skuSet = skuFilter.getSkuSet();
                                if (null != skuSet && skuSet.size() == 1) {//sku已定位
                                    skuId = skuSet.iterator().next();
                                    //EventBus 通知sku已更新
                                    EventBus.getDefault().post(new SkuRefreshEvent(skuId));
                                }
                                for (RespProductBean.DataBean dim : respProductBean) {
                                    Set<String> usedValIdSet = usedSet.get(dim.getId());
                                    List<RespProductBean.DataBean.ValListBean> vlist = dim.getValList();
                                    for (int v = 0; v < vlist.size(); v++) {
                                        RespProductBean.DataBean.ValListBean val = vlist.get(v);
                                        val.setCanUsed(usedValIdSet.contains(val.getId()));
                                    }
                                }
                            }
                            // Rebinding the whole outer list redraws every row with the new flags;
                            // each row bind reruns the filter.
                            ChooseProductSkufilterWindow.this.adapter.notifyDataSetChanged();
                        }
                    }
                    ) {
                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, RespProductBean.DataBean.ValListBean model, int position) {
                            holder.text(R.id.titleTv, model.getValName());
                            // Checked values are white on orange. Unchecked values in the first
                            // row are always dark, so they stay clickable-looking. In other rows,
                            // unchecked values are dark when usable and grey when not.
                            if (model.isCkeck()) {
                                ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.white));
                                holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp);
                            } else if (itemPosition == 0) {
                                ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_1A1A1A));
                                holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                            } else {
                                ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_ff999999));
                                holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                                if (model.isCanUsed()) {
                                    ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_1A1A1A));
                                    holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                                } else {
                                    ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_ff999999));
                                    holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                                }
                            }
                        }
                    });


                    // A dimension with a single value is auto-checked. This happens after this
                    // bind built its checked map, so it first counts in the filter on the next
                    // bind or click.
                    if (model.getValList().size() == 1) {
                        model.getValList().get(0).setCkeck(true);
                    }

                } else {
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).setAdapter(null);
                }
            }
        };
        filterRl.setAdapter(adapter);
        // Rows stack vertically, while each row's values wrap via the flow layout manager.
        filterRl.setLayoutManager(new LinearLayoutManager(context));

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also restores the activity's alpha through the overridden dismiss,
                // then logs an analytics event.
                dismiss();
                MobclickAgent.onEvent(context, "event039");
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a located SKU. A label of 确定 posts the refresh event with false,
                // and any other label posts it with true. Without a SKU, a toast asks the user to
                // choose a specification.
                if (null != skuId && !skuId.isEmpty()) {//sku定位成功，刷新内容
                    if (sureTitle.equals("确定")) {
                        EventBus.getDefault().post(new CourseDetailSkuRefreshEvent(skuId, false));
                    } else {
                        EventBus.getDefault().post(new CourseDetailSkuRefreshEvent(skuId, true));
                    }

                    MobclickAgent.onEvent(context, "event040");
                    dismiss();
                } else {
                    ToastUtil.showShort(context, "请选择规格");
                }
            }
        });

        // The empty listener makes the content panel consume its own taps, so they do not reach
        // the root view, whose click dismisses the popup.
        popLl.setOnClickListener(v -> {

        });
        // Taps on the area around the content panel close the popup.
        mMenuView.setOnClickListener(v -> dismiss());
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置获得焦点，获取事件
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        // Disabling clipping lets the full-screen window extend past the normal screen bounds; the
        // transparent background leaves dimming to the activity alpha.
        this.setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Leaves the activity and views unset, so showAtLocation returns without showing.
     */
    public ChooseProductSkufilterWindow(Context context) {
        super(context);
    }

    /**
     * Updates only the header image, title and price, formatting the price the same way as the
     * constructor.
     */
    public void setData(String imgUrl, String title, String price) {
        new GlideImageLoader().displayRoundedCornersTransformation(context, courseImg, imgUrl,5,
                RoundedCornersTransformation.CornerType.ALL);
        priceTv.setText(TextUtils.isEmpty(price) ? "￥0.00" : "￥" + price);
        courseTitle.setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full activity opacity undone by showAtLocation's dimming.
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing is skipped when there is no activity or it is finishing, so no window attaches
        // to a dying activity; after showing, the activity is dimmed to half alpha.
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
