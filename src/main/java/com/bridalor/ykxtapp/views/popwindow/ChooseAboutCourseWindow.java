/*
 * Full-screen popup listing course options in a vertical RecyclerView, each row showing an image,
 * a title, prices, a buy or enter label and up to three teacher avatars. The constructor inflates
 * the layout, builds the adapter, wires clicks and configures the window. showAtLocation then dims
 * the host activity with alpha 0.5 and dismiss restores 1. isPublicClass decides whether rows show
 * a sort number and how the sale price and button label are chosen. Tapping the backdrop
 * dismisses, while taps on the card itself are swallowed.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.Glide.GlideImageLoader;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.RespUpdateClassBean;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 选择弹窗
 */
public class ChooseAboutCourseWindow extends PopupWindow {
    private ImageView closeIv;
    /**
     * Host activity, checked before showing and used for the background alpha changes.
     */
    private Activity context;
    private View mMenuView;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private RecyclerView courseRl;
    /**
     * True hides each row's sort number and applies the free/paid pricing rules; false shows the
     * sort number and leaves the sale price unwritten.
     */
    private boolean isPublicClass;

    /**
     * Builds an empty window whose context field stays null, so the overridden showAtLocation
     * returns without showing it.
     */
    public ChooseAboutCourseWindow(Context context) {
        super(context);
    }

    public ChooseAboutCourseWindow(List<RespUpdateClassBean.DataBean> list, boolean isPublicClass, Activity context,
                                   View.OnClickListener itemsOnClick, AdapterView.OnItemClickListener itemOnClick) {
        super(context);
        this.context = context;
        this.isPublicClass = isPublicClass;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_about_course, null);
        closeIv = (ImageView) mMenuView.findViewById(R.id.closeIv);
        allLl = (RelativeLayout) mMenuView.findViewById(R.id.allLl);
        popLl = (LinearLayout) mMenuView.findViewById(R.id.popLl);
        courseRl = (RecyclerView) mMenuView.findViewById(R.id.courseRl);
        // Each DataBean in list becomes one item_about_course row; itemOnClick is handed to the
        // adapter constructor.
        BaseRecyclerAdapter<RespUpdateClassBean.DataBean> adapter = new BaseRecyclerAdapter<RespUpdateClassBean.DataBean>(
                list, R.layout.item_about_course, itemOnClick) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespUpdateClassBean.DataBean model, int positions
            ) {
                int position = positions;
                // Loads the course image with rounded corners on every side, passing 5 as the
                // radius argument.
                new GlideImageLoader().displayRoundedCornersTransformation(context,
                        (ImageView) holder.findViewById(R.id.imgIv), model.getImage(), 5,
                        RoundedCornersTransformation.CornerType.ALL);
                holder.text(R.id.imgIv, (position + 1) + "");
                if (isPublicClass) {
                    holder.findViewById(R.id.sortNumTv).setVisibility(View.GONE);
                } else {
                    holder.text(R.id.sortNumTv, model.getSortNum());
                    holder.findViewById(R.id.sortNumTv).setVisibility(View.VISIBLE);
                }
                // A null name is written as an empty string so a recycled row never keeps the
                // previous course's title.
                if (model.getSkuName() != null) {
                    holder.text(R.id.titleTv, model.getSkuName());
                } else {
                    holder.text(R.id.titleTv, "");
                }
                if (isPublicClass) {
                    // getSpuType() must be non-null on this path because equals is called on it.
                    if (model.getSpuType().equals("8")) {//免费课
                        // A buyer gets the enter-class label whatever the price; otherwise a free
                        // course offers joining for zero.
                        if (model.isAsBuyer()) {
                            holder.text(R.id.buyTv, "进班学习");
                        } else {
                            holder.text(R.id.buyTv, "0元加入");
                        }
                        holder.text(R.id.nowSaleTv, "¥ 0.00");
                    } else {//收费
                        if (model.isAsBuyer()) {
                            holder.text(R.id.buyTv, "进班学习");
                        } else {
                            holder.text(R.id.buyTv, "立刻购买");
                        }
                        if (model.getPriceSale() != null) {
                            holder.text(R.id.nowSaleTv, "¥" + model.getPriceSale());
                        } else {
                            holder.text(R.id.nowSaleTv, "¥ 0.00");
                        }
                    }
                } else {
                    // Non-public rows set only the button label; nowSaleTv is not written on this
                    // path.
                    if (model.isAsBuyer()) {
                        holder.text(R.id.buyTv, "进班学习");
                    } else {
                        holder.text(R.id.buyTv, "立刻购买");
                    }
                }
                // The strike-through covers the whole string, currency sign included: a price view
                // of 99 gives "¥99" with the span over indices 0 to 3.
                SpannableString sp = new SpannableString("¥" + model.getPriceView());
                sp.setSpan(new StrikethroughSpan(), 0, ("¥" + model.getPriceView()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//中划线
                holder.text(R.id.oldSaleTv, sp);
                // All three avatar slots are hidden first because holders are recycled; the checks
                // below show again only as many slots as the row has teachers.
                holder.findViewById(R.id.teacherOneRv).setVisibility(View.GONE);
                holder.findViewById(R.id.teacherTwoRv).setVisibility(View.GONE);
                holder.findViewById(R.id.teacherThreeRv).setVisibility(View.GONE);
                if (model.getTeacherList() != null && !model.getTeacherList().isEmpty()) {
                    // The size checks are independent, so a list of two fills and shows slots two
                    // and one while slot three stays hidden; teachers past the third are never
                    // shown.
                    if (model.getTeacherList().size() >= 3) {//老师数量大于等于3
                        // A null photo URL shows the default user icon instead of loading a
                        // circular photo with a white border.
                        if (model.getTeacherList().get(2).getPhotoUrl() != null) {
                            new GlideImageLoader().displayCropCircleWithBorderTransformation(context,
                                    model.getTeacherList().get(2).getPhotoUrl(), 1, Color.parseColor("#ffffff"),
                                    (ImageView) holder.findViewById(R.id.teacherThreeRv));
                        } else {
                            holder.image(R.id.teacherThreeRv, R.drawable.icon_user_default);
                        }
                        holder.findViewById(R.id.teacherThreeRv).setVisibility(View.VISIBLE);
                    }
                    if (model.getTeacherList().size() >= 2) {//老师数量大于等于2
                        if (model.getTeacherList().get(1).getPhotoUrl() != null) {
                            new GlideImageLoader().displayCropCircleWithBorderTransformation(context,
                                    model.getTeacherList().get(1).getPhotoUrl(), 1, Color.parseColor("#ffffff"),
                                    (ImageView) holder.findViewById(R.id.teacherTwoRv));
                        } else {
                            holder.image(R.id.teacherTwoRv, R.drawable.icon_user_default);
                        }
                        holder.findViewById(R.id.teacherTwoRv).setVisibility(View.VISIBLE);
                    }
                    if (model.getTeacherList().size() >= 1) {//老师数量大于等于1
                        if (model.getTeacherList().get(0).getPhotoUrl() != null) {
                            new GlideImageLoader().displayCropCircleWithBorderTransformation(context,
                                    model.getTeacherList().get(0).getPhotoUrl(), 1, Color.parseColor("#ffffff"),
                                    (ImageView) holder.findViewById(R.id.teacherOneRv));
                        } else {
                            holder.image(R.id.teacherOneRv, R.drawable.icon_user_default);
                        }
                        holder.findViewById(R.id.teacherOneRv).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        courseRl.setAdapter(adapter);
        courseRl.setLayoutManager(new LinearLayoutManager(context));
        // The close button only calls the caller's listener; the window does not dismiss itself on
        // that click, so itemsOnClick has to.
        closeIv.setOnClickListener(itemsOnClick);
        // The empty listener consumes taps on the card so they never reach mMenuView, whose
        // listener dismisses.
        popLl.setOnClickListener(v -> {
            //阻止事件穿透
        });
        // The inflated root fills the screen, so a tap on the area around the card closes the
        // window.
        mMenuView.setOnClickListener(v -> dismiss());
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);

        // With clipping off, the window may extend past the screen bounds.
        this.setClippingEnabled(false);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Passes 1f to ToolUtils.setBackgroundAlpha, undoing the 0.5f passed when the window was
     * shown.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    /**
     * Returns without showing when there is no host activity, as after the Context-only
     * constructor, or when the activity is finishing; the alpha drops to 0.5f only after the
     * window is shown.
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
