/*
 * Callback that receives a refresh layout and returns a boolean.
 */
package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

/**
 * 二级刷新事件监听器
 */
public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
