/*
 * Seeks the player to the position where the seek bar was released.
 */
package com.bridalor.ykxtapp.activitys

/**
 * 跳转到滑动的时间点
 */
class SeekToProgressRunnable(private val activity: RePlayRecordingActivity) : Runnable {

    override fun run() {
        if (activity.isFinishing) {
            return
        }

        if (activity.mVodPlayer != null && activity.allDuration > 0) {
            // Scales progress by the total duration over 100000. For example, progress 50 with
            // allDuration 600000 gives 300.
            activity.mVodPlayer!!.seek(activity.mProgress * activity.allDuration / 100000)
        }
    }
}
