package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout
import com.bridalor.ykxtapp.R
import com.example.ccbarleylibrary.CCBarLeyCallBack

/**
 * 举手（申请连麦）的回调: once the request is up, the apply panel (rtcLl, with its cancel button)
 * shows; a failure shows its message. Both touch views, so both run on the UI thread.
 */
class ClassRoomHandsUpCallBack(private val activity: ClassRoomActivity) : CCBarLeyCallBack<Void> {
    override fun onSuccess(result: Void?) {
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.rtcLl).visibility = View.VISIBLE
        }
    }

    override fun onFailure(err: String?) {
        activity.runOnUiThread {
            if (err != null) {
                activity.toast(err)
            }
        }
    }
}
