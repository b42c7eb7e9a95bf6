/*
 * Applies one lesson period's progress response to the fragment's data. position selects a course
 * record in fragment.list, and itemPosition selects a period in that record's listLesperiod. When
 * the code is 0 and data is present, the progress fields are copied onto that period and showTag
 * is set to 1. Any other result sets showTag to 0. In every case, including a null response, the
 * MyClassDetailActivity dialog is dismissed and only the row at position is notified.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.ClassCourseBean
import com.bridalor.ykxtapp.entity.CourseProgrressBean
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class ItemProgressObserver(private val fragment: ClassDetailMeetFragment, private val position: Int, private val itemPosition: Int, context: Context?) : BaseObserver<CourseProgrressBean>(context){

    override fun onSuccess(t: CourseProgrressBean?) {
        t?.apply {
            if (code == 0 && data != null) {
                (fragment.list!![position] as ClassCourseBean.DataBean.RecordsBean).listLesperiod[itemPosition].apply {
                    // A null field is stored as an empty string, so none of these fields is left
                    // null.
                    workProgress = if (data.workProgress != null) {
                        data.workProgress
                    } else {
                        ""
                    }

                    workStatus = if (data.workStatus != null) {
                        data.workStatus
                    } else {
                        ""
                    }

                    // Unlike the other fields, percentage falls back to "0.0" rather than an empty
                    // string.
                    percentage = if (data.percentage != null) {
                        data.percentage
                    } else {
                        "0.0"
                    }

                    userExamPaperId = if (data.userExamPaperId != null) {
                        data.userExamPaperId
                    } else {
                        ""
                    }

                    examPaperId = if (data.examPaperId != null) {
                        data.examPaperId
                    } else {
                        ""
                    }
                }

                (fragment.list!![position] as ClassCourseBean.DataBean.RecordsBean).listLesperiod[itemPosition].showTag = 1
            } else {
                (fragment.list!![position] as ClassCourseBean.DataBean.RecordsBean).listLesperiod[itemPosition].showTag = 0
            }
        }

        (fragment.activity as MyClassDetailActivity).dismissDialog()
        // Notifying only position redraws that course's row together with the period changed
        // above, without rebinding the rest of the list.
        fragment.adapter!!.notifyItemChanged(position)
    }

    override fun onFail(e: ApiException?) {
        (fragment.activity as MyClassDetailActivity).dismissDialog()
        // On failure the period's fields and showTag are left untouched, but the dialog is still
        // dismissed and the row is redrawn.
        fragment.adapter!!.notifyItemChanged(position)
    }
}
