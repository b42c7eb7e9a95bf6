package com.bridalor.ykxtapp.views.smartRefreshLayout.listener;

import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout;

/**
 * Told when the user pulls the list down to refresh it or up to load the next page.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
