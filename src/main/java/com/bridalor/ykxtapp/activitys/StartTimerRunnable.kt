/*
 * Posted to startIv by StartTimerTask, it marks that image selected exactly while the player
 * reports playing.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.ImageView
import com.bridalor.ykxtapp.R

internal class StartTimerRunnable(private val task: StartTimerTask) : Runnable {

    override fun run() {
        val activity = task.activity
        activity.findViewById<ImageView>(R.id.startIv).isSelected = activity.player!!.isPlaying
    }
}
