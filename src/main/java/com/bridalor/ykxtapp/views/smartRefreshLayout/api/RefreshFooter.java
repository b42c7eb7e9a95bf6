package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

/**
 * 刷新脚部
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * 设置数据全部加载完成
     * @param noMoreData 是否没有更多数据
     * @return 是否支持更多数据
     */
    boolean setNoMoreData(boolean noMoreData);

}
