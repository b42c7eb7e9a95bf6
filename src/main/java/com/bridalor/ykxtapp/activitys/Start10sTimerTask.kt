/*
 * Timer task that, unless the activity is finishing, stops the count timer and cancels the 10s
 * task on the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import java.util.TimerTask

class Start10sTimerTask(private val activity: ClassRoomActivity) : TimerTask(){
    override fun run() {
        activity.runOnUiThread {
            if (activity.isFinishing){
                return@runOnUiThread
            }
            activity.stopCmTimer()
            activity.cancel10sTimerTask()
        }
    }
}
