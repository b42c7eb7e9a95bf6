/*
 * Click handler for one course row that decides whether to open the row's first lesson. It reads
 * the row both through owner.courseFragment.list at position and through the model it was built
 * with, so both must describe the same entry.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import com.bridalor.ykxtapp.entity.RespMyNewClassBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil

internal class CourseFragmentInitViewBindClickListener(
    private val owner: CourseFragmentInitViewAdapter,
    private val position: Int,
    private val model: RespMyNewClassBean.DataBean.RecordsBean?
) : View.OnClickListener {
    /**
     * Checks run in this order: double-tap guard, no lessons, disabled course, empty lessons, then
     * open the first lesson.
     */
    override fun onClick(it: View) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        if (owner.courseFragment.list!![position].listLesperiod == null) {
            ToastUtil.showShort(owner.courseFragment.activity!!, "该课时不存在")
            return
        }
        // A disabled course (isDisabled == 1) opens no lesson. Instead it asks the fragment to
        // look up the course by its id, passing position and false.
        if (owner.courseFragment.list!![position].isDisabled == 1) {
            //课程失效
            owner.courseFragment.getListBySkuIdAndUserId(owner.courseFragment.list!![position].id, position, false)
            return
        }
        if (model!!.listLesperiod.isNullOrEmpty()) {
            ToastUtil.showShort(owner.courseFragment.activity!!, "该课时不存在")
            return
        }
        // model must be non-null.
        owner.courseFragment.getLesperiod(model.listLesperiod!![0].id, model.id)
    }
}
