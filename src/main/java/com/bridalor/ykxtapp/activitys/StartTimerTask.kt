/*
 * Timer task run off the UI thread. While a player exists, it posts StartTimerRunnable to sync the
 * play icon. During playback it also passes the position to setCurrentTime and calls setChat.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.ImageView
import com.bridalor.ykxtapp.R
import java.util.TimerTask

internal class StartTimerTask(val activity: RePlayActivity) : TimerTask() {

    override fun run() {
        if (activity.player == null) {
            return
        }

        (activity.findViewById<ImageView>(R.id.startIv)).post(StartTimerRunnable(this))
        if (activity.player!!.isPlaying) {
            // With position 9600 of duration 10000, fewer than 500 remain, so 10000 itself is
            // passed.
            if (activity.player!!.duration - activity.player!!.currentPosition < 500) {
                activity.setCurrentTime(activity.player!!.duration)
            } else {
                activity.setCurrentTime(activity.player!!.currentPosition)
            }
        }
        if (activity.player!!.isPlaying) {
            activity.setChat()
        }
    }
}
