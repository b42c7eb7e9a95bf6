/*
 * Handles the reply to a message-list request for MessageActivity, bound to the RefreshState it
 * was created with. Records that are present and non-empty go to activity.success. Anything else
 * only ends the SmartRefreshLayout gesture: a pull-to-refresh also switches the MultipleStatusView
 * to its empty page, and a load-more decides whether more pages may follow.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespMessageBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout

/**
 * 获取消息列表
 */
class MessageActivityGetMessageDataObserver(val activity: MessageActivity, val state: RefreshState, context: Context?) : BaseObserver<RespMessageBean>(context) {

    override fun onSuccess(t: RespMessageBean?) {

        if (t != null && t.data != null && t.data.records != null && t.data.records.isNotEmpty()) {
            activity.success(state, t.data.records)
        } else {

            if (state == RefreshState.REFRESH) {//下拉刷新无数据故在空白页即可
                activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            } else {
                // Reached on load-more when the reply is null, has no data, or has data with null
                // or empty records; only the last case marks the list as having no more data, so a
                // reply without data still allows another load-more.
                if (t != null && t.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                    activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

            }
        }

    }

    /**
     * A failed refresh shows the empty page, while a failed load-more only closes the footer and
     * keeps the rows already shown.
     */
    override fun onFail(e: ApiException?) {
        if (state == RefreshState.REFRESH) {//下拉刷新失败时显示空白页
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
        } else {
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

    }

}
