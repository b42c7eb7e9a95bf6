/*
 * Timer tick that, on the UI thread, shows the elapsed count and then starts or cancels the
 * activity's 10s task depending on whether the network is connected.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import java.util.TimerTask

class CmTimerTask(private val activity: ClassRoomActivity) : TimerTask(){
    override fun run() {
        activity.runOnUiThread {
            if (activity.isFinishing){
                return@runOnUiThread
            }
            // The increment comes after the read: a count of 5 is formatted and shown, then
            // becomes 6.
            activity.findViewById<TextView>(R.id.rtcApplyingDesc).text = activity.formatTime(activity.cmCount++)
            if (ToolUtils.isNetworkConnected(activity)){
                activity.cancel10sTimerTask()
            }else{
                activity.start10sTimerTask()
            }

        }
    }
}
