/*
 * Closes the activity's invite dialog only if it exists and is showing, so running it after the
 * dialog is gone does nothing.
 */
package com.bridalor.ykxtapp.activitys

class InviteCancelRunnable(private val activity: ClassRoomActivity): Runnable{
    override fun run() {
        if (activity.inviteDialogFragment != null && activity.inviteDialogFragment!!.isVisible) {
            activity.inviteDialogFragment!!.dismiss()
        }
    }
}
