/*
 * Tracks the replay seek bar for RePlayActivity. Every progress change is stored in mProgress and,
 * once a player exists and isFirst is false, shown as elapsed over total time. Starting a drag
 * logs an analytics event, and releasing the bar posts StopTrackingTouchRunnable to seek to the
 * new position.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.SeekBar
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

/**
 * @Describe：视频进度调整监听
 */
class SeekBarChangeListener(val activity: RePlayActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        activity.mProgress = progress
        if (activity.player != null)
            if (!activity.isFirst) {
                // Progress is a percentage of the player duration. For example, duration 600000
                // and progress 25 give 600000*25/100/1000 = 150 and 600000/1000 = 600, which are
                // passed to formattedTime.
                activity.findViewById<TextView>(R.id.timeTv).text = TCTimeUtils.formattedTime(activity.player!!.duration * progress / 100 / 1000) + "/" + TCTimeUtils.formattedTime(activity.player!!.duration / 1000)
            }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        val map = HashMap<String,String>()
        // The event carries the sku id and the lesson period id.
        map.put("skuid",activity.skuId)
        map.put("lesperiodId",activity.relationId)
        MobclickAgent.onEvent(activity,"event226",map)

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.runOnUiThread(StopTrackingTouchRunnable(this))
    }

}
