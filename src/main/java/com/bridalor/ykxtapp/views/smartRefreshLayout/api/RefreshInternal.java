package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bridalor.ykxtapp.views.smartRefreshLayout.constant.SpinnerStyle;
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnStateChangedListener;

/**
 * 刷新组件内部接口
 */
public interface RefreshInternal extends OnStateChangedListener {

    /**
     * 获取刷新组件的视图对象
     */
    @NonNull
    View getView();

    /**
     * 获取变形样式
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     *
     * @param primaryColors 颜色 可以多个
     */
    void setPrimaryColors(@ColorInt int... primaryColors);

    /**
     * 当组件被初始化之后
     *
     * @param kernel          RefreshKernel 刷新内核
     * @param height          HeaderHeight 或 FooterHeight
     * @param maxDragHeight 最大拖动高度
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 正在被拖动
     *
     * @param isDragging              是否正在被拖动
     * @param percent                 拖出区域与Header高度的比率
     * @param offset                  下拉的像素偏移量
     * @param height                  HeaderHeight 或 FooterHeight
     * @param maxDragHeight 最大拖动高度
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * 当释放的时候（用户松开）
     *
     * @param refreshLayout           RefreshLayout
     * @param height                  HeaderHeight 或 FooterHeight
     * @param maxDragHeight 最大拖动高度
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 开始刷新或加载动画
     *
     * @param refreshLayout           RefreshLayout
     * @param height                  HeaderHeight 或 FooterHeight
     * @param maxDragHeight 最大拖动高度
     */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 刷新或加载结束
     *
     * @param refreshLayout           RefreshLayout
     * @param success                 数据是否成功刷新或加载
     * @return 完成动画所需时间
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    /**
     * 是否支持水平拖动
     *
     * @return true 将会支持横向拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 当水平拖动（偏移量）改变
     *
     * @param percentX       拖出区域与Layout宽度的比率
     * @param offsetX       X轴上水平拖动的像素偏移量
     * @param offsetMax 水平最大偏移量
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

}
