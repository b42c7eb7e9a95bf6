/*
 * Ends a mic session on the UI thread: clears isRtcing, then unpublishes the local stream, stops
 * the timer and resets RTC.
 */
package com.bridalor.ykxtapp.activitys

internal class ClassRoomDownMaiTask(val listener: ClassRoomMaiStatusListener) : Runnable {
    override fun run() {
        listener.activity.isRtcing = false
        listener.activity.unPublishMine()
        listener.activity.stopCmTimer()
        listener.activity.restRtc()
    }
}
