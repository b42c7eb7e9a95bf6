/*
 * Callback that configures a refresh layout, given its context.
 */
package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

import android.content.Context;

/**
 * 全局初始器
 */
@SuppressWarnings({"unused"})
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
