package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 高级 - 越界判断器
 */
@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public interface ScrollBoundaryDecider {

    /**
     * 判断内容视图是否可以触发刷新
     *
     * @param content 内容视图
     */
    boolean canRefresh(@Nullable View content);

    /**
     * 判断内容视图是否可以触发加载更多
     *
     * @param content 内容视图
     */
    boolean canLoadMore(@Nullable View content);

}
