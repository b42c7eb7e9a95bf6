/*
 * Shows the activity's exit popup saying the user was pushed out of the room.
 */
package com.bridalor.ykxtapp.activitys

/**
 * 你已被挤出直播间
 */
internal class ForceOutRunnable(val listener: KickOutListener) : Runnable {
    override fun run() {
        listener.activity.showExitPop("您已被挤出直播间", true)
    }

}
