/*
 * Fills the lessons of one chapter, found by its group index fatherPosition and by chapterPosition
 * within that group's item list. A successful, non-empty reply replaces the chapter's lessons,
 * marks the chapter expanded and tells the adapter to redraw. Any other reply, and any failure,
 * changes nothing.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.ykxtapp.entity.RespCourseItemLessonBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import java.util.ArrayList

class ItemLessonObserver(private val fragment: ClassDetailWrittenFragment,
                         private val fatherPosition: Int, private val chapterPosition: Int,
                         context: Context) : BaseObserver<RespCourseItemLessonBean>(context) {
    override fun onSuccess(t: RespCourseItemLessonBean?) {
        if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
            if (fragment.list[fatherPosition].itemList[chapterPosition].listLesperiod == null) {
                fragment.list[fatherPosition].itemList[chapterPosition].listLesperiod = ArrayList()
            }
            // Clearing first means reloading a chapter swaps its lessons instead of duplicating
            // them.
            fragment.list[fatherPosition].itemList[chapterPosition].listLesperiod.clear()
            fragment.list[fatherPosition].itemList[chapterPosition].listLesperiod.addAll(t.data)
            fragment.list[fatherPosition].itemList[chapterPosition].isExpand = true
            fragment.groupAdapter!!.notifyDataChanged()
        }
    }

    override fun onFail(e: ApiException?) {

    }

}
