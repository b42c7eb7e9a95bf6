/*
 * Loads the fragment's course list from a RespCourseTaskBean reply and sets the loadingLayout
 * status view. It shows the content when records are non-empty. It shows the empty-state message
 * when data or records are null, when records are empty, or after toasting the message for a
 * nonzero code. On failure it shows the no-network state, and the retry button calls
 * fragment.getList() again. Both callbacks dismiss the host activity's dialog, so the fragment
 * must sit in a MyClassDetailActivity.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

class GetListObserver(val fragment: ClassDetailWrittenFragment, context: Context) : BaseObserver<RespCourseTaskBean>(context) {
    override fun onSuccess(t: RespCourseTaskBean?) {
        if (null != t) {
            if (t.code == 0) {
                if (null != t.data) {
                        if (null != t.data.records) {
                            if (t.data.records!!.isNotEmpty()) {
                                // Clearing first makes a reload replace the old records instead of
                                // appending to them. If list is null, both calls are skipped.
                                fragment.list?.clear()
                                fragment.list?.addAll(t.data.records)
                                // The adapter must be told after the list changes, or it keeps
                                // drawing the old rows.
                                fragment.groupAdapter!!.notifyDataChanged()
                                fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                            } else {
                                fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
                            }
                        } else {
                            fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
                        }
                } else {
                    fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
                }
            } else {
                if (null != t.message) {
                    ToastUtil.showShort(fragment.activity, t.message)
                }
                fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
            }
        }
        (fragment.activity as MyClassDetailActivity).dismissDialog()
    }

    override fun onFail(e: ApiException?) {
        (fragment.activity as MyClassDetailActivity).dismissDialog()
        // The listener holds this observer only to reach the fragment for the retry.
        fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(GetListRetryListener(this))
    }
}
