/*
 * Handles the meeting response for ClassDetailMeetFragment. When the code is 0, the single
 * returned data object becomes the list's only element, the adapter is refreshed and content is
 * shown. A nonzero code shows the server message, if any, and the empty state. Failure shows the
 * no-network state, whose RetryMeetListener calls getList again. Every path, including a null
 * response, dismisses the MyClassDetailActivity dialog.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.ClassCourseMeetBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

class MeetListObserver(val fragment: ClassDetailMeetFragment, context: Context?): BaseObserver<ClassCourseMeetBean>(context) {

    override fun onSuccess(t: ClassCourseMeetBean?) {
        t?.apply {
            if (code == 0) {
                if (data != null && data != null) {
                    // Whatever the list held before, after this it has exactly one element, the
                    // data object.
                    fragment.list?.clear()
                    fragment.list!!.add(data)
                    fragment.adapter?.refresh(fragment.list)

                    fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                } else {
                    fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
                }
            } else {
                if (t.message != null) {
                    ToastUtil.showShort(fragment.activity, t.message)
                }

                fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
            }
        }

        (fragment.activity as MyClassDetailActivity).dismissDialog()
    }

    override fun onFail(e: ApiException?) {
        (fragment.activity as MyClassDetailActivity).dismissDialog()
        // The dialog is dismissed before the no-network view appears, so the retry button is not
        // hidden behind it.
        fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(RetryMeetListener(this))
    }
}
