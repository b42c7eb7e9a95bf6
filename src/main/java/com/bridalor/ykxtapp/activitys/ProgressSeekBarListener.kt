/*
 * Links the replay seek bar to the activity. It records progress, logs an analytics event when a
 * drag starts and seeks the player when the drag ends.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.SeekBar
import com.umeng.analytics.MobclickAgent

/**
 * 进度条拖动时的 事件
 */
class ProgressSeekBarListener(private val activity: RePlayRecordingActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Records every change, including changes not made by the user, for SeekToProgressRunnable
        // to read.
        activity.mProgress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        val skuHashMap = HashMap<String, String>()
        skuHashMap["skuid"] = activity.skuId
        skuHashMap["lesperiodId"] = activity.relationId
        MobclickAgent.onEvent(activity, "event238", skuHashMap)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.runOnUiThread(SeekToProgressRunnable(activity))
    }
}
