package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

/**
 * 下拉刷新头部
 */
public interface RefreshHeader extends RefreshInternal {

}
