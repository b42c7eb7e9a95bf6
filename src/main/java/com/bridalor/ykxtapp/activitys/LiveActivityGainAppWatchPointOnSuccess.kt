/*
 * Runs after the 1500 ms delay set by LiveActivityGainAppWatchPoint and slides scoreLl out through
 * the activity's cardSlideToRight.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.LinearLayout

import com.bridalor.ykxtapp.R

internal class LiveActivityGainAppWatchPointOnSuccess(private val observer: LiveActivityGainAppWatchPoint) : Runnable {
    override fun run() {
        val activity = observer.activity
        activity.cardSlideToRight(activity.findViewById<LinearLayout>(R.id.scoreLl))
    }
}
