/*
 * Supplies a non-null footer for a given context and refresh layout.
 */
package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 全局默认实现的创建器
 */

@SuppressWarnings({"unused"})
public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
