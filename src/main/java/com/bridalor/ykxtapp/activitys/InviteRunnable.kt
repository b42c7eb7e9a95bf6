/*
 * Builds and shows the refuse-or-accept invite dialog. It stores the dialog on the activity so the
 * click listener can dismiss it, and makes it non-cancelable so only the buttons close it.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.dialog.BaseSureAndCancelFragment

/**
 * 老师邀请连麦
 */
internal class InviteRunnable(val listener: InviteNotifyListener) : Runnable {
    override fun run() {
        listener.activity.inviteDialogFragment = BaseSureAndCancelFragment().newInstance("老师正邀请你连麦",
            "", "","拒绝","接受", R.color.color_ff999999, R.color.color_ff4e00,false)
        listener.activity.inviteDialogFragment!!.isCancelable = false
        listener.activity.inviteDialogFragment!!.setDialogListener(InviteDialogClickListener(this))
        listener.activity.inviteDialogFragment!!.show(listener.activity.supportFragmentManager, "inviteRpc")
    }

}
