/*
 * Handles the course-list response for ClassDetailMeetFragment. On success with code 0 and at
 * least one record, it copies the records into the fragment's list, refreshes the adapter and
 * shows content in loadingLayout. A nonzero code, null data or an empty record list shows the
 * empty state instead. On failure it shows the no-network state, and its retry button calls the
 * fragment's getList again through RetryCourseListener.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.ClassCourseBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

class CourseListObserver(val fragment: ClassDetailMeetFragment, context: Context?): BaseObserver<ClassCourseBean>(context) {

    override fun onSuccess(t: ClassCourseBean?) {
        t?.apply {
            if (code == 0) {
                // Null data, null records and an empty list all lead to the empty state, and in
                // that case the fragment's existing list is left as it was.
                if (data != null && data.records != null && !data.records.isEmpty()) {
                    // Each record's listLesperiod is emptied before the records reach the adapter,
                    // so every course is shown with no lesson periods.
                    for (i in data.records) {
                        i.listLesperiod?.clear()
                    }

                    // Clearing and then adding replaces the list instead of appending to it. If
                    // fragment.list is null, both calls are skipped.
                    fragment.list?.clear()
                    fragment.list?.addAll(data.records)
                    fragment.adapter?.refresh(fragment.list)

                    fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                } else {
                    fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
                }
            } else {
                // A message is shown only when the server sent one, but the empty state is shown
                // either way.
                if (t.message != null) {
                    ToastUtil.showShort(fragment.activity, t.message)
                }

                fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂时没有课程哦~")
            }
        }
    }

    override fun onFail(e: ApiException?) {
        // The retry listener holds this observer so that it can reach the same fragment later.
        fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(RetryCourseListener(this))
    }
}
