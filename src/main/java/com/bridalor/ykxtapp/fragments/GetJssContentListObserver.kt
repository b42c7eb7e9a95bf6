/*
 * Receives one page of content records for the fragment and updates its list, its status layout
 * and its pull-to-refresh layout. Records from a successful, non-empty page are appended to
 * sayList and the adapter is refreshed. Otherwise the status layout shows the empty state only
 * when the list is still empty. The refreshState given at construction decides how the request
 * ends: a refresh always ends with finishRefresh. A load-more ends with no-more-data when the page
 * was empty or failed.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespJsContentBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout

class GetJssContentListObserver(private val fragment: SayLessonFragment,
                                private val refreshState: RefreshState,
                                context: Context?) : BaseObserver<RespJsContentBean>(context) {

    override fun onSuccess(t: RespJsContentBean?) {
        if (t == null || t.code != 0 || t.data == null || t.data!!.records.isNullOrEmpty()) {
            if (fragment.sayList.isNullOrEmpty()) {
                fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            } else {
                fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            }
        } else {
            // Records are added after those already held, so earlier pages stay in the list.
            fragment.sayList!!.addAll(t.data!!.records!!)
            fragment.sayAdapter!!.refresh(fragment.sayList)
            fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
        }
        fragment.sayAdapter!!.refresh(fragment.sayList)
        if (refreshState == RefreshState.REFRESH) {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            if (t == null || t.code != 0 || t.data == null || t.data!!.records.isNullOrEmpty()) {
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * On a failure the status layout is left unchanged. A load-more ends with plain finishLoadMore
     * rather than no-more-data, so loading more is not shut off.
     */
    override fun onFail(e: ApiException) {
        fragment.sayAdapter!!.refresh(fragment.sayList)
        if (refreshState == RefreshState.REFRESH) {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

}
