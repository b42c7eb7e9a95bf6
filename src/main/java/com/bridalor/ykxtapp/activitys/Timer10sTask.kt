/*
 * On the UI thread, unless the activity is finishing, disconnects the DWLive speak session, stops
 * the cm timer and cancels the 10s timer task.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.DWLive
import java.util.TimerTask

class Timer10sTask(private val activity: LiveActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            DWLive.getInstance().disConnectSpeak()
            activity.stopCmTimer()
            activity.cancel10sTimerTask()
        }
    }
}
