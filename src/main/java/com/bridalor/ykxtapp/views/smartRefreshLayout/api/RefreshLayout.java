package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

/**
 * A pull-to-refresh layout as its listeners see it.
 */
public interface RefreshLayout {

    /**
     * Ends the running refresh.
     */
    RefreshLayout finishRefresh();

    /**
     * Ends the running load-more.
     */
    RefreshLayout finishLoadMore();

    /**
     * Ends the running load-more and marks that no more data follows.
     */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
