/*
 * Handles one page of comments for SayDetailActivity. On success it updates the total label,
 * appends the page's records to the activity's sayCommentList and refreshes the adapter with that
 * list. It then ends the SmartRefreshLayout's refresh or load-more state according to
 * refreshState. On failure the adapter is redrawn with the current list and the state is ended
 * without marking the end of data.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespSayCommentListBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout

class JssUserCommentObserver(
    private val activity: SayDetailActivity,
    private val refreshState: RefreshState,
    context: Context
) : BaseObserver<RespSayCommentListBean>(context) {
    override fun onSuccess(t: RespSayCommentListBean?) {
        if (t != null) {
            if (t.code == 0){
                // A missing total shows 全部评论(0).
                if (t.data?.total != null){
                    activity.findViewById<TextView>(R.id.commentNumTv).text ="全部评论(${t.data.total })"
                }else{
                    activity.findViewById<TextView>(R.id.commentNumTv).text ="全部评论(0)"
                }
                if (t.data != null) {
                    if (!t.data.records.isNullOrEmpty()) {
                        // Records are appended and never replaced, so the list grows in the order
                        // responses arrive.
                        activity.sayCommentList!!.addAll(t.data.records)
                        activity.sayCommentAdapter!!.refresh(activity.sayCommentList)
                    }
                }
            }

        }
        // A refresh always just finishes the refresh. For load-more, only a successful page with
        // records leaves more loading possible, and every other outcome (null response, non-zero
        // code, null data or empty records) marks no more data.
        if (refreshState == RefreshState.REFRESH) {
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            if (t != null) {
                if (t.code == 0) {
                    if (t.data != null) {
                        if (!t.data.records.isNullOrEmpty()) {
                            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        } else {
                            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    }

                } else {
                    activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }
            } else {
                activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun onFail(e: ApiException?) {
        // A failed load-more ends normally and is not marked as no more data, so loading can be
        // tried again.
        activity.sayCommentAdapter!!.refresh(activity.sayCommentList)
        if (refreshState == RefreshState.REFRESH) {
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

    }


}
