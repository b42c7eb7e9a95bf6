/*
 * Each tick runs on the UI thread, where it shows formatTime of cmCount in rtcApplyingDesc and
 * then increments it. It cancels the 10s timer task when online and starts it when offline.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.utils.ToolUtils
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_live.*

class LiveActivityCmTimerTask( private val activity: LiveActivity) :  TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            activity.rtcApplyingDesc.text = activity.formatTime(activity.cmCount++)
            if (ToolUtils.isNetworkConnected(activity)) {
                activity.cancel10sTimerTask()
            } else {
                activity.start10sTimerTask()
            }
        }
    }

}
