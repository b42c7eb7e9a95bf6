/*
 * Handles one page of the mock exam list for MockExamListActivity, in either refresh or load-more
 * mode. A refresh clears subjectList first, and each valid page appends its usable records and
 * re-feeds the adapter. After that, the refresh or load-more indicator is closed. On failure,
 * mPage and the retry button work together so that a retry restores the page count from before the
 * failed attempt.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespMockInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout

class MockListPageObserver(activity: MockExamListActivity, state: RefreshState, context: Context) : BaseObserver<RespMockInfo?>(context) {
    var activity=activity
    var state=state
    override fun onSuccess(respMockInfo: RespMockInfo?) {
        // The list is cleared even if the response then fails to parse, so a refresh never mixes
        // old and new records.
        if (state == RefreshState.REFRESH) {
            activity.subjectList!!.clear()
        }
        if (respMockInfo != null && respMockInfo?.code == 0 && respMockInfo.data != null
                && respMockInfo.data.records != null && respMockInfo.data.records.isNotEmpty()) {

            // Records with no mockVo or no papers are dropped, so list indices can differ from
            // response indices. For example, if 5 records come back and record 2 has no papers, 4
            // rows are added.
            for (i in 0..respMockInfo.data.records.size-1){
                if (respMockInfo.data.records[i].mockVo != null
                    && respMockInfo.data.records[i].mockVo.mockExampapers != null&& respMockInfo.data.records[i].mockVo.mockExampapers.isNotEmpty()
                    ){
                    activity.subjectList!!.add(    respMockInfo.data.records[i])
                }
            }

            activity.adapter!!.refresh(activity.subjectList)
            activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
        } else {
            // The empty view appears only on refresh and only when a message is present. The toast
            // appears only for a nonzero code, so code 0 with no records shows the empty view
            // silently.
            if (respMockInfo != null && respMockInfo?.message != null) {
                if (state == RefreshState.REFRESH) {
                    if(respMockInfo?.code!=0)activity.toast(respMockInfo?.message!!)
                    activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                }
            }
        }
        if (state == RefreshState.REFRESH) {
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            // no more data only when a response arrived whose records are missing or empty
            if (respMockInfo != null && respMockInfo?.data != null
                && (respMockInfo.data.records == null || respMockInfo.data.records.isEmpty())
                ) {
                activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                // This covers a null response or null data, so loading more stays possible.
                activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * A transport or API failure reaches here instead of onSuccess.
     */
    override fun onFail(e: ApiException?) {
        if (state == RefreshState.REFRESH) {
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            // For example, if mPage was 3, it becomes 2 here, and the retry's mPage++ brings it
            // back to 3.
            activity.mPage--
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // Retry adjusts mPage, then loads the list again from the first page.
        if (state == RefreshState.REFRESH || activity.subjectList.isNullOrEmpty())
        // Without braces, only this call is guarded. A failed load-more over existing rows keeps
        // the content visible and shows no retry screen.
        activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(View.OnClickListener  {
            if (state == RefreshState.REFRESH) {
                activity.mPage= 1
            } else {
                activity.mPage++
            }
            // The retry always reloads in refresh mode, whichever mode failed.
            activity.getMockListPage(RefreshState.REFRESH)
        })
    }



}
