/*
 * Takes the teacher's invite and its cancellation and posts InviteRunnable or InviteCancelRunnable
 * to the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyManager

/**
 * 监听老师主动连麦的监听器
 */
class InviteNotifyListener(val activity: ClassRoomActivity) : CCBarLeyManager.OnNotifyInviteListener{
    override fun onInvite() {
        activity.runOnUiThread(InviteRunnable(this))
    }
    override fun onCancel() {
        activity.runOnUiThread(InviteCancelRunnable(activity))
    }
}
