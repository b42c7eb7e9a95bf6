/*
 * Callback contract for reporting which calendar item view was tapped and at what position.
 */
package com.bridalor.ykxtapp.interfaces

import android.view.View

//监听到View的点击
interface OnCalendarItemClickListener {
    fun setOnItemClickListener(view: View, position: Int)
}
