/*
 * Shows the online count as the SDK count plus the activity's onlineBaseNum; for example, 12 with
 * a base of 100 displays "112人在线".
 */
package com.bridalor.ykxtapp.activitys

import android.widget.TextView

import com.bridalor.ykxtapp.R

internal class LiveActivityDwLiveListenerOnUserCountMessage(private val listener: LiveActivityDwLiveListener, private val count: Int) : Runnable {
    override fun run() {
        // Skips all view access once the activity is finishing.
        if (listener.activity.isFinishing) {
            return
        }
        val numberTv = listener.activity.findViewById(R.id.numberTv) as TextView
        numberTv.text = (count + listener.activity.onlineBaseNum).toString() + "人在线"
    }
}
