/*
 * Consumes every long press by returning true, so nothing else handles it.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

/**
 * 答题 - 直接消费长按事件
 */
object ExercisesTopicInitViewLongClickListener : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        return true
    }
}
