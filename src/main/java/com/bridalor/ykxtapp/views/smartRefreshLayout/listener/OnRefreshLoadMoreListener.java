package com.bridalor.ykxtapp.views.smartRefreshLayout.listener;

import androidx.annotation.NonNull;

import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout;

/**
 * Told when the user pulls a list down to reload it or up to load the next page.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
