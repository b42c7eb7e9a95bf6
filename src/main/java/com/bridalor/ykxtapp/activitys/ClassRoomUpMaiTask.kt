/*
 * Starts a mic session on the UI thread: publishes the local stream and sets isRtcing. It then
 * relabels the cancelRtcApply button and gives it the color_ff4e00 background. Last, it starts the
 * timer and records the event with the code "3".
 */
package com.bridalor.ykxtapp.activitys

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.R

internal class ClassRoomUpMaiTask(val listener: ClassRoomMaiStatusListener) : Runnable {
    override fun run() {
        listener.activity.publishMine()
        listener.activity.isRtcing = true
        listener.activity.findViewById<TextView>(R.id.cancelRtcApply).text = "挂断"
        listener.activity.findViewById<TextView>(R.id.cancelRtcApply).setBackgroundColor(ContextCompat.getColor(listener.activity, R.color.color_ff4e00))
        listener.activity.startCmTimer()
        listener.activity.addUserMiniClazzRecord("3")
    }
}
