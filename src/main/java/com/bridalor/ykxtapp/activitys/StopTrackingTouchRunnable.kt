/*
 * Applies a finished seek-bar drag on the UI thread. It turns mProgress from a percentage into a
 * player position, saves that position as a string in seekProgress, seeks there, resumes playback
 * and sets the bar to the same progress. It does nothing if the activity is finishing or no player
 * exists.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.SeekBar

import com.bridalor.ykxtapp.R

class StopTrackingTouchRunnable(private val listener: SeekBarChangeListener) : Runnable {

    override fun run() {
        if (listener.activity.isFinishing) {
            return
        }

        if (listener.activity.player != null) {
            // For example, mProgress 40 and duration 300000 give 40*300000/100 = 120000.
            listener.activity.seekProgress = (listener.activity.mProgress * listener.activity.player!!.duration / 100).toString()
            listener.activity.player!!.seekTo(listener.activity.mProgress * listener.activity.player!!.duration / 100)
            listener.activity.player!!.start()
            listener.activity.findViewById<SeekBar>(R.id.replaySeekBar).progress = listener.activity.mProgress
        }
    }

}
