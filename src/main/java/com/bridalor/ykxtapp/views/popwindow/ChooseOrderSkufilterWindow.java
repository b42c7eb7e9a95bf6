/*
 * Shows a bottom-sheet SKU picker: a header with image, title and price, then one row per spec
 * dimension whose values are laid out as chips. The selection lives in the checked flags of the
 * passed RespProductBean list. Each change rebuilds a map of checked values, asks SkuFilterUtil
 * which values each dimension can still take and which SKUs match, and greys out the rest. When
 * exactly one SKU matches, its id is stored and posted as SkuRefreshEvent, and the confirm button
 * sends it on as CourseDetailSkuRefreshEvent. Showing dims the activity to 0.5 alpha and dismiss
 * restores it.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class ChooseOrderSkufilterWindow extends PopupWindow {

    private View mMenuView;
    private ImageView closeIv;
    private TextView sendTv;
    private LinearLayout allLl;
    private LinearLayout popLl;
    private Activity context;
    private RecyclerView filterRl;

    /**
     * Outer adapter over the dimensions; chip clicks call notifyDataSetChanged on it so every row
     * rebinds with fresh usable flags.
     */
    BaseRecyclerAdapter adapter;
    /**
     * One 5dp spacing decoration shared by every row's chip list.
     */
    private SpaceItemDecoration dividerGridItemDecoration;
    private ImageView courseImg;
    private TextView priceTv;
    private TextView courseTitle;
    /**
     * Id of the single SKU matching the current selection, or empty after a click until the
     * selection narrows to one SKU; the confirm button refuses to proceed while it is empty.
     */
    private String skuId="";

    /**
     * Leaves context null and sets no content, so showAtLocation returns without showing anything.
     */
    public ChooseOrderSkufilterWindow(Context mContext) {
        super(mContext);
    }

    /**
     * respProductBean is both the data source and the selection state: the checked and usable
     * flags on its values are changed in place, on the same list object the caller passed in.
     */
    public ChooseOrderSkufilterWindow(final Activity context, String imgUrl, String title, String price,
                                      SkuFilterUtil skuFilter, List<RespProductBean.DataBean> respProductBean, String sureTitle) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_skufilter, null);

        closeIv = (ImageView) mMenuView.findViewById(R.id.closeIv);
        courseImg = (ImageView) mMenuView.findViewById(R.id.courseImg);
        courseTitle = (TextView) mMenuView.findViewById(R.id.courseTitle);
        priceTv = (TextView) mMenuView.findViewById(R.id.priceTv);
        sendTv = (TextView) mMenuView.findViewById(R.id.sendTv);
        allLl = (LinearLayout) mMenuView.findViewById(R.id.allLl);
        popLl = (LinearLayout) mMenuView.findViewById(R.id.popLl);
        filterRl = (RecyclerView) mMenuView.findViewById(R.id.filterRl);
        sendTv.setText(sureTitle);
        new GlideImageLoader().displayRoundedCornersTransformation(context, courseImg, imgUrl,
                5, RoundedCornersTransformation.CornerType.ALL);
        priceTv.setText("￥" + price);
        courseTitle.setText(title);

        dividerGridItemDecoration = new SpaceItemDecoration(ToolUtils.dip2px(context, 5));
        adapter = new BaseRecyclerAdapter<RespProductBean.DataBean>(respProductBean, R.layout.item_pop_filter, null) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, RespProductBean.DataBean model, final int itemPosition) {

                // Only the last dimension row shows its bottom divider.
                if (itemPosition == respProductBean.size() - 1) {
                    holder.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.lineView).setVisibility(View.GONE);
                }
                // A row keeps its title and chip list visible only when its key name contains
                // "学科"; other rows are hidden, though their checked values still take part in
                // filtering below.
                if (model.getKeyName() != null && model.getKeyName().contains("学科")) {
                    holder.text(R.id.titleTv, model.getKeyName());
                    holder.findViewById(R.id.itemRl).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.titleTv).setVisibility(View.VISIBLE);
                } else {
                    holder.text(R.id.titleTv, "");
                    holder.findViewById(R.id.itemRl).setVisibility(View.GONE);
                    holder.findViewById(R.id.titleTv).setVisibility(View.GONE);
                }
                if (model.getValList() != null) {
                    // The decoration is removed before it is added because rows are rebound on
                    // every notifyDataSetChanged, and adding it again would stack the spacing.
                    FlowLayoutManager gridLayoutManager = new FlowLayoutManager();
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).removeItemDecoration(dividerGridItemDecoration);
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).addItemDecoration(dividerGridItemDecoration);
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).setLayoutManager(gridLayoutManager);


                    // Collects every checked value across all dimensions, mapping its keyId to its
                    // value id.
                    HashMap<String, String> checkMap = new HashMap<>();//当前已选中的规格属性
                    for (int i = 0; i < respProductBean.size(); i++) {
                        for (int j = 0; j < respProductBean.get(i).getValList().size(); j++) {
                            if (respProductBean.get(i).getValList().get(j).isCkeck()) {
                                checkMap.put(respProductBean.get(i).getValList().get(j).getKeyId(), respProductBean.get(i).getValList().get(j).getId());
                            }
                        }
                    }
                    // With nothing checked, the usable flags are left as they already are.
                    if (!checkMap.isEmpty()) {
                        // filteDimension gets the checked map and this row's dimension id, and
                        // returns dimension ids mapped to still-usable value ids; getSkuSet is
                        // read only after that call.
                        HashMap<String, HashSet<String>> usedSet = skuFilter.filteDimension(checkMap, respProductBean.get(itemPosition).getId());
                        HashSet<String> selectSet = skuFilter.getSkuSet();
                        if (selectSet != null) {
                            // Only a set with exactly one entry sets skuId; zero or several
                            // matches leave it as it was.
                            if (selectSet.size() == 1) {
                                skuId = selectSet.iterator().next();
                                EventBus.getDefault().post(new SkuRefreshEvent(skuId));
                            }
                        }
                        // Marks a value usable exactly when its id is in the set returned for its
                        // dimension; for example, if sizes are S, M and L and the set for size is
                        // {M, L}, then S becomes unusable and renders grey.
                        for (RespProductBean.DataBean dim : respProductBean) {
                            Set<String> dimSet = usedSet.get(dim.getId());
                            List<RespProductBean.DataBean.ValListBean> vlist = dim.getValList();
                            for (int k = 0; k < vlist.size(); k++) {
                                RespProductBean.DataBean.ValListBean attr = vlist.get(k);
                                if (dimSet.contains(attr.getId())) {
                                    attr.setCanUsed(true);
                                } else {
                                    attr.setCanUsed(false);
                                }
                            }
                        }
                    }


                    ((RecyclerView) holder.findViewById(R.id.itemRl)).setAdapter(new BaseRecyclerAdapter<RespProductBean.DataBean.ValListBean>(model.getValList(),
                            R.layout.item_filter_lesson, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The click reads the values of this row's dimension by the
                            // itemPosition captured at bind time.
                            List<RespProductBean.DataBean.ValListBean> valList = respProductBean.get(itemPosition).getValList();
                            // Clicks on unusable values are ignored, with no state change and no
                            // refresh.
                            if (valList.get(position).isCanUsed()) {
                                //同一维度内单选，点击项切换选中，其余取消
                                skuId = "";
                                // Toggles the clicked value and unchecks the rest of its
                                // dimension: with A checked, clicking B leaves only B checked, and
                                // clicking B again leaves none.
                                for (int m = 0; m < valList.size(); m++) {
                                    if (position == m) {
                                        model.getValList().get(position).setCkeck(!model.getValList().get(position).isCkeck());
                                    } else {
                                        valList.get(m).setCkeck(false);
                                    }
                                }
                                HashMap<String, String> checkMap = new HashMap<>();//当前已选中的规格属性
                                for (int i = 0; i < respProductBean.size(); i++) {
                                    for (int j = 0; j < respProductBean.get(i).getValList().size(); j++) {
                                        if (respProductBean.get(i).getValList().get(j).isCkeck()) {
                                            checkMap.put(respProductBean.get(i).getValList().get(j).getKeyId(), respProductBean.get(i).getValList().get(j).getId());
                                        }
                                    }
                                }
                                if (!checkMap.isEmpty()) {
                                    HashMap<String, HashSet<String>> usedSet = skuFilter.filteDimension(checkMap, respProductBean.get(itemPosition).getId());
                                    HashSet<String> selectSet = skuFilter.getSkuSet();
                                    if (selectSet != null) {
                                        if (selectSet.size() == 1) {
                                            skuId = selectSet.iterator().next();
                                            EventBus.getDefault().post(new SkuRefreshEvent(skuId));
                                        }
                                    }
                                    for (RespProductBean.DataBean dim : respProductBean) {
                                        Set<String> dimSet = usedSet.get(dim.getId());
                                        List<RespProductBean.DataBean.ValListBean> vlist = dim.getValList();
                                        for (int k = 0; k < vlist.size(); k++) {
                                            RespProductBean.DataBean.ValListBean attr = vlist.get(k);
                                            if (dimSet.contains(attr.getId())) {
                                                attr.setCanUsed(true);
                                            } else {
                                                attr.setCanUsed(false);
                                            }
                                        }
                                    }
                                } else {
                                    // Once the last checked value is unchecked, every value of
                                    // every dimension becomes usable again.
                                    for (RespProductBean.DataBean dim : respProductBean) {
                                        for (RespProductBean.DataBean.ValListBean attr : dim.getValList()) {
                                            attr.setCanUsed(true);
                                        }
                                    }
                                }
                                // Rebinding all rows redraws the chips and reruns the bind-time
                                // filtering for each row.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }) {
                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, RespProductBean.DataBean.ValListBean itemBean, int position) {
                            holder.text(R.id.titleTv, itemBean.getValName());
                            // Checked chips get white text on the ff4e00 shape; unchecked chips
                            // share the f2f2f2 shape and differ only in text color, dark when
                            // usable and grey when not.
                            if (itemBean.isCkeck()) {
                                ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.white));
                                holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp);
                            } else {
                                ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_ff999999));
                                holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                                if (itemBean.isCanUsed()) {//可以用状态
                                    ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_1A1A1A));
                                    holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                                } else {//不可用
                                    ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_ff999999));
                                    holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                                }
                            }
                        }
                    });
                    // A dimension with a single value is checked automatically once its chips are
                    // bound; rows bound later and the next full rebind see that flag, but this
                    // row's own filtering pass above does not.
                    if (model.getValList().size() == 1) {
                        model.getValList().get(0).setCkeck(true);
                    }
                } else {
                    ((RecyclerView) holder.findViewById(R.id.itemRl)).setAdapter(null);
                }
            }
        };
        filterRl.setAdapter(adapter);
        filterRl.setLayoutManager(new LinearLayoutManager(context));

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming needs a unique SKU; otherwise a toast asks the user to choose a spec.
                if (skuId == null || skuId.isEmpty()) {
                    ToastUtil.showShort(context, "请选择规格");
                } else {
                    // The event flag is false when the button text is "确定" and true for any other
                    // text, so the label the caller passes also picks the flag.
                    if (sureTitle.equals("确定")) {
                        EventBus.getDefault().post(new CourseDetailSkuRefreshEvent(skuId, false));
                    } else {
                        EventBus.getDefault().post(new CourseDetailSkuRefreshEvent(skuId, true));
                    }
                    dismiss();
                }
            }
        });
        // Clicks inside the sheet stop here so they never reach the root view, whose listener
        // dismisses the popup.
        popLl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 消费内容区域的点击，避免触发外层的关闭
            }
        });

        // Taps on the dimmed area around the sheet close the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);//点击外边可消失
        this.setClippingEnabled(false);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }


    /**
     * Refreshes the header image, title and price in place, leaving the dimension rows and the
     * current selection untouched.
     */
    public void setData(String imgUrl, String title, String price) {
        new GlideImageLoader().displayRoundedCornersTransformation(context, courseImg, imgUrl,
                5, RoundedCornersTransformation.CornerType.ALL);
        priceTv.setText("￥" + price);
        courseTitle.setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the 0.5 dim applied in showAtLocation.
        ToolUtils.setBackgroundAlpha(context, (float) 1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A missing or finishing activity gets neither the window nor the dim.
        if (null == context) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, (float) 0.50);
    }
}
