package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout
import com.bridalor.ykxtapp.R

/**
 * 相机、麦克风权限已开启: as the hand button does once permitted, a running call only shows its panel
 * again, otherwise the hand goes up.
 */
class OnPermissionGrantedTask(private val listener: OnClickPermissionListener) : Runnable {
    override fun run() {
        val activity = listener.activity
        if (activity.isRtcing) {
            activity.findViewById<LinearLayout>(R.id.rtcLl).visibility = View.VISIBLE
        } else {
            activity.mCCBarLeyManager?.handsUp(ClassRoomHandsUpCallBack(activity))
        }
    }
}
