/*
 * Shows the activity's exit popup saying the teacher removed the user from the room.
 */
package com.bridalor.ykxtapp.activitys

/**
 * 老师将你踢出直播间
 */
internal class KickOutRunnable(val listener: KickOutListener) : Runnable {
    override fun run() {
        listener.activity.showExitPop("您已被踢出直播间", true)
    }

}
