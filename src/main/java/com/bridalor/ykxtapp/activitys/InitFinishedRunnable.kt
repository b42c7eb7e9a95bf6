/*
 * Runs on the UI thread after the replay SDK finishes initialising. Unless the activity is
 * finishing, it shows the seek bar and starts the timer task.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.SeekBar

import com.bridalor.ykxtapp.R

class InitFinishedRunnable(private val listener: DwLiveReplayListener) : Runnable{

    override fun run() {
        if (listener.activity.isFinishing) {
            return
        }

        listener.activity.findViewById<SeekBar>(R.id.replaySeekBar).visibility =
                View.VISIBLE
        listener.activity.startTimerTask()
    }

}
