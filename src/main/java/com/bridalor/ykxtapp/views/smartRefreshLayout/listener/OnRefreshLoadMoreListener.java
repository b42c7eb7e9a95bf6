package com.bridalor.ykxtapp.views.smartRefreshLayout.listener;

import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout;

/**
 * Told when the list is pulled down to refresh or up to load the next page.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
