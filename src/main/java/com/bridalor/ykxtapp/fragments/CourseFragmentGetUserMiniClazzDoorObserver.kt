/*
 * Records whether the list row at position is a mini class, based on the reply to a class-door
 * lookup. Code 0 with non-empty data sets isMiNiClass to "1", while any other non-null reply sets
 * it to "0". A null reply leaves the row unchanged.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.entity.ClassDoorBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class CourseFragmentGetUserMiniClazzDoorObserver(
    private val courseFragment: CourseFragment,
    private val position: Int,
    context: Context
) : BaseObserver<ClassDoorBean>(context) {
    override fun onSuccess(t: ClassDoorBean?) {
        if (t == null) {
            return
        }
        if (t.code != 0 || t.data.isNullOrEmpty()) {
            if (courseFragment.list!!.isNotEmpty()) {
                (courseFragment.list!![position]).isMiNiClass = "0"
            }
            return
        }
        if (courseFragment.list!!.isNotEmpty()) {
            (courseFragment.list!![position]).isMiNiClass = "1"

            // Only the "1" case redraws the row. The "0" case updates the model without notifying
            // the adapter.
            courseFragment.adapter?.notifyItemChanged(position)
        }
    }

    override fun onFail(e: ApiException) {

    }
}
