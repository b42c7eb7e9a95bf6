/*
 * Handles the reply for one group of the fragment's list. A successful, non-empty reply replaces
 * that group's items and then toggles the group open or closed through the group adapter. Any
 * other reply, and any failure, leaves the list and the adapter unchanged.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.ykxtapp.entity.RespCourseItemBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import java.util.ArrayList

class ItemDataObserver(private val fragment: ClassDetailWrittenFragment, private val position: Int, context: Context)
    : BaseObserver<RespCourseItemBean>(context) {
    override fun onSuccess(t: RespCourseItemBean?) {
        if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
            if (fragment.list[position].itemList == null) {
                fragment.list[position].itemList = ArrayList()
            }
            // Clearing before adding replaces old items rather than appending duplicates when the
            // same group is fetched again.
            fragment.list[position].itemList.clear()
            fragment.list[position].itemList.addAll(t.data)
            // Toggle the group's expanded state once its items are loaded
            if (fragment.groupAdapter!!.isExpand(position)) {
                fragment.groupAdapter!!.collapseGroup(position)
            } else {
                fragment.groupAdapter!!.expandGroup(position)
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }

}
