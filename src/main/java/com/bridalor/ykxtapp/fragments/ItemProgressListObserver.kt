/*
 * Writes one lesson's progress reply into the matching CourseTaskLesperiodBean in the fragment's
 * list, then redraws the adapter. tag picks how deep that bean sits, while position and
 * itemPosition index into the nested lists. Both callbacks dismiss the host activity's dialog and
 * call notifyDataChanged, so the row is redrawn even when nothing changed. The indices must still
 * be valid when the reply arrives. Otherwise the list lookups throw.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.CourseProgrressBean
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.RespCourseTaskBean.DataBean.ItemDataBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * For example, tag -1, position 0 and itemPosition 3 target list[0].listLesperiod[3]. Tag 2 with
 * the same positions targets list[0].itemList[3].listLesperiod[2].
 */
class ItemProgressListObserver(val fragment: ClassDetailWrittenFragment, private val tag: Int, private val position: Int, private val itemPosition: Int, context: Context) : BaseObserver<CourseProgrressBean>(context) {
    override fun onSuccess(t: CourseProgrressBean?) {
        // Only a code-0 response with data changes the bean (progress and type as the server
        // gives them); another code shows its message. Missing fields become "", except
        // percentage, which falls back to "0.0". showTag is set to 1 on both paths.
        if (t != null && t.code == 0 && null != t.data) {
            // -1 means the lesson hangs directly off the group. Any other value is the lesson's
            // index inside the sub-item at itemPosition.
            if (tag == -1) {
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).workProgress = t.data.workProgress ?: ""
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).workStatus = t.data.workStatus ?: ""
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).percentage = t.data.percentage ?: "0.0"
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).userExamPaperId = t.data.userExamPaperId ?: ""
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).examPaperId = t.data.examPaperId ?: ""
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).progress = t.data.progress
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).type = t.data.type
                (fragment.list!![position].listLesperiod[itemPosition] as CourseTaskLesperiodBean).showTag = 1
            } else {
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).workProgress = t.data.workProgress ?: ""
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).workStatus = t.data.workStatus ?: ""
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).percentage = t.data.percentage ?: "0.0"
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).userExamPaperId = t.data.userExamPaperId ?: ""
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).examPaperId = t.data.examPaperId ?: ""
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).progress = t.data.progress
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).type = t.data.type
                ((fragment.list!![position].itemList[itemPosition] as ItemDataBean).listLesperiod[tag] as CourseTaskLesperiodBean).showTag = 1
            }
        } else if (t != null && t.code != 0 && t.message != null) {
            // A reply with a nonzero code but no message shows nothing, and t being null is also
            // silent. In both cases the dialog is still dismissed below.
            ToastUtil.showShort(fragment.activity, t.message)
        }

        (fragment.activity as MyClassDetailActivity).dismissDialog()
        // This runs on every success path, whether or not a bean was updated.
        fragment.groupAdapter!!.notifyDataChanged()
    }

    override fun onFail(e: ApiException?) {
        // Unlike the other observers here, this keeps BaseObserver's own onFail handling before
        // doing its own cleanup.
        super.onFail(e)
        (fragment.activity as MyClassDetailActivity).dismissDialog()
        fragment.groupAdapter!!.notifyDataChanged()
    }
}
