package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.AskMessageBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_gather_question.*

/**
 * One page of a question's messages for AskQuestionActivity (getAskMegList). A page holds the
 * newest messages first; page 1 is the latest. REFRESH replaces the chat with the page, LOADMORE
 * (the first load, and each pull down for older messages) puts the page, oldest first, before the
 * rows already shown. The first load scrolls to the last message and takes the date of the last
 * message that shows its date as lastShowDate. A page with no messages takes mPage back to the
 * last page that had some.
 */
class GetAskMegListObserver(private val activity: AskQuestionActivity,
                            private val refreshState: RefreshState,
                            context: Context?) : BaseObserver<AskMessageBean>(context) {

    override fun onSuccess(t: AskMessageBean?) {
        activity.refreshLayout.finishRefresh()
        if (t == null || t.code != 0 || t.data == null) {
            t?.message?.let { if (it.isNotBlank()) activity.toast(it) }
            return
        }
        val records = t.data.records ?: emptyList()
        if (records.isEmpty() && activity.mPage > 1) {
            activity.mPage = activity.mPage - 1
            return
        }
        val page = records.reversed()
        if (refreshState == RefreshState.REFRESH) {
            activity.qaList.clear()
            activity.qaList.addAll(page)
        } else {
            activity.qaList.addAll(0, page)
        }
        @Suppress("UNCHECKED_CAST")
        (activity.qaDetailRv.adapter as BaseRecyclerAdapter<AskMessageBean.Data.RecordBean>).refresh(activity.qaList)
        if (activity.isFirst || refreshState == RefreshState.REFRESH) {
            activity.isFirst = false
            page.lastOrNull { it.isShowDate == "1" }?.let { activity.lastShowDate = it.insertDate }
            if (activity.qaList.isNotEmpty()) {
                activity.qaDetailRv.scrollToPosition(activity.qaList.size - 1)
            }
        }
    }

    override fun onFail(e: ApiException?) {
        activity.refreshLayout.finishRefresh()
        if (activity.mPage > 1) {
            activity.mPage = activity.mPage - 1
        }
    }
}
