/*
 * Shows the confirmation dialog after a spot is taken and, on confirmation, switches the user's
 * room identity. The dialog is stored in the activity's startQueuingDialogFragment field, which
 * both listener branches read in order to dismiss it.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.RobSuccessEvent
import com.bridalor.ykxtapp.fragments.dialog.BaseSureAndCancelTimerFragment
import com.bridalor.ykxtapp.fragments.dialog.OnDialogClickListener

import org.greenrobot.eventbus.EventBus

internal class LiveActivityGetUserRobWebResultOnSuccess(private val observer: LiveActivityGetUserRobWebResult) : Runnable {
    override fun run() {
        val activity = observer.activity
        // If a dialog is already visible, returning here avoids stacking a second one and
        // overwriting the shared field while the first is still on screen.
        if (activity.startQueuingDialogFragment != null && activity.startQueuingDialogFragment!!.isVisible()) {
            return
        }
        activity.startQueuingDialogFragment = BaseSureAndCancelTimerFragment().newInstance("恭喜您成功补位\n身份即将切换为互动者", "", "", "立刻切换", "", R.color.color_ff4e00, R.color.color_ff4e00, true, 10.toLong(), 1)
        // The dialog is set non-cancelable, so closing it relies on the dismiss calls in the
        // listener below.
        activity.startQueuingDialogFragment!!.setCancelable(false)
        activity.startQueuingDialogFragment!!.setDialogListener(object : OnDialogClickListener {
            override fun onLeftClickListener() {
                // The event is posted before loginToCcRoom starts. The room title passed to login
                // is whatever titleTv shows at click time.
                EventBus.getDefault().post(RobSuccessEvent())
                activity.loginToCcRoom(activity.roomId, activity.userId, activity.teacherId, activity.lesperiodId, activity.findViewById<TextView>(R.id.titleTv).text.toString())
                activity.startQueuingDialogFragment!!.dismiss()
            }

            override fun onRightClickListener() {
                // The other button only dismisses the dialog; no event is posted and no login
                // happens.
                activity.startQueuingDialogFragment!!.dismiss()
            }
        })
        activity.startQueuingDialogFragment!!.show(activity.supportFragmentManager, "startQueuing")
    }
}
