/*
 * Loads the lessons of one top-level entry of the fragment's list and marks the entry expanded
 * when a successful, non-empty reply arrives. On every outcome, success, empty reply or failure,
 * it dismisses the host activity's dialog and refreshes the group adapter. The host must be a
 * MyClassDetailActivity, or the cast throws.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.ClassCourseItemBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import java.util.ArrayList

class ItemListObserver(private val fragment: ClassDetailWrittenFragment, private val position: Int,
                       context: Context) : BaseObserver<ClassCourseItemBean>(context) {

    override fun onSuccess(t: ClassCourseItemBean?) {
        if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
            if (fragment.list[position].listLesperiod == null) {
                fragment.list[position].listLesperiod = ArrayList()
            }
            fragment.list[position].listLesperiod.clear()
            fragment.list[position].listLesperiod.addAll(t.data)
            fragment.list[position].isExpand = true
        }
        (fragment.activity as MyClassDetailActivity).dismissDialog()
        fragment.groupAdapter!!.notifyDataChanged()
    }

    override fun onFail(e: ApiException?) {
        (fragment.activity as MyClassDetailActivity).dismissDialog()
        fragment.groupAdapter!!.notifyDataChanged()
    }

}
