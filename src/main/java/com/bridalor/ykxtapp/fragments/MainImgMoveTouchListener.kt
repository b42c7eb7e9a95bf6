/*
 * Reports through the default EventBus whether the touched view is being pressed or dragged. It
 * posts MainImgMoveEvent(true) on down and move, and false on up or cancel.
 */
package com.bridalor.ykxtapp.fragments

import android.view.MotionEvent
import android.view.View
import com.bridalor.ykxtapp.event.MainImgMoveEvent
import org.greenrobot.eventbus.EventBus

internal object MainImgMoveTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event throws here.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> EventBus.getDefault().post(MainImgMoveEvent(true))
            MotionEvent.ACTION_MOVE -> EventBus.getDefault().post(MainImgMoveEvent(true))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> EventBus.getDefault().post(MainImgMoveEvent(false))
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false
    }

}
