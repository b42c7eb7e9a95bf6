package com.bridalor.ykxtapp.views.smartRefreshLayout.listener;

import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout;

/**
 * Told when the user pulls a list down to reload it or up at its end to load the next page.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
