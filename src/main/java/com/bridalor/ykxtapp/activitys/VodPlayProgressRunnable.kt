/*
 * Applies one progress bundle from VodListener to the replay screen: writes the elapsed and total
 * time label, keeps the position as a string in actionProgress and fastSeekProgress, and moves the
 * seek bar, doing nothing while scrollFlag is set.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.TimeUtil

/**
 * 回放进度的改变
 */
class VodPlayProgressRunnable(private val listener: VodListener,
                              private val param: Bundle) : Runnable {
    private val activity: RePlayRecordingActivity = listener.activity

    override fun run() {
        if (activity.scrollFlag) {
            return
        }
        val position = param.getInt("EVT_PLAY_PROGRESS_MS")
        activity.allDuration = param.getInt("EVT_PLAY_DURATION_MS")
        val replayTimeTv = activity.findViewById<View>(R.id.timeTv) as TextView
        replayTimeTv.text = TimeUtil.getFormatTime(position.toLong()) + "/" + TimeUtil.getFormatTime(activity.allDuration.toLong())
        activity.actionProgress = position.toString()
        activity.fastSeekProgress = position.toString()
        if (activity.allDuration > 0) {
            val replaySeekBar = activity.findViewById<View>(R.id.replaySeekBar) as SeekBar
            // Integer percent of the total, e.g. 30000 of 120000 ms gives 25; the check above
            // skips this when the duration is zero.
            replaySeekBar.progress = (position * 100) / (activity.allDuration)
        }
    }
}
