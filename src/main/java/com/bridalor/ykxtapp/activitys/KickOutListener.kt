/*
 * Takes force-out and kick-out events and posts ForceOutRunnable or KickOutRunnable to the UI
 * thread; both lead to the exit popup.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyManager

/**
 * 监听踢出直播的监听器
 */
class KickOutListener(val activity: ClassRoomActivity) : CCBarLeyManager.OnKickOutListener{
    override fun onForceOut() {
        activity.runOnUiThread(ForceOutRunnable(this))
    }

    override fun onKickOut() {
        activity.runOnUiThread(KickOutRunnable(this))
    }
}
