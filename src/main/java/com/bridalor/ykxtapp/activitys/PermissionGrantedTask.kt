/*
 * Sends a hands-up request and shows the rtcLl panel, unless the user is already on the mic or the
 * panel is already showing.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout

import com.bridalor.ykxtapp.R

internal class PermissionGrantedTask(val action: ClassRoomOnClickAction) : Runnable {
    override fun run() {
        if (action.activity.isRtcing) {
            return
        }
        val rtcLl = action.activity.findViewById<LinearLayout>(R.id.rtcLl)
        // Any state other than GONE stops here, so repeated taps send one request until rtcLl is
        // hidden again.
        if (rtcLl.visibility != View.GONE) {
            return
        }
        // The panel is shown right after the request is sent, before the callback answers, and it
        // is shown even when mCCBarLeyManager is null.
        action.activity.mCCBarLeyManager?.handsup(HandsUpCallback(this))
        action.activity.findViewById<LinearLayout>(R.id.rtcLl).visibility = View.VISIBLE

    }

}
