/*
 * Receives TXVodPlayer events for RePlayRecordingActivity and mirrors them on the start button,
 * the seek bar and toasts. Codes are tested in three separate if blocks, so one event can pass
 * through more than one; any negative code other than the four listed stops the player and toasts
 * the bundle's EVT_MSG, which must then be present.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToastUtil
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer

/**
 * 回放监听器
 */
class VodListener internal constructor(internal val activity: RePlayRecordingActivity) : ITXVodPlayListener {
    override fun onNetStatus(txVodPlayer: TXVodPlayer?, p1: Bundle?) {

    }

    override fun onPlayEvent(txVodPlayer: TXVodPlayer?, event: Int, param: Bundle?) {
        if (event == 2005) {
            if (param != null) {
                // Progress is posted to the seek bar's queue rather than applied here; without a
                // bundle it is dropped.
                activity.findViewById<SeekBar>(R.id.replaySeekBar).post(VodPlayProgressRunnable(this, param))
            }
        } else if (event == 2013) {
            val startIv = activity.findViewById<View>(R.id.startIv) as ImageView
            startIv.isSelected = true
        } else if (event == 2006) {
            val startIv1 = activity.findViewById<View>(R.id.startIv) as ImageView
            startIv1.isSelected = false
        } else if (event == -2310 || event == -2311 || event == -2305 || event == -2301) {
            val startIv = activity.findViewById<View>(R.id.startIv) as ImageView
            startIv.isSelected = false
            ToastUtil.showShort(activity, "播放失败")
        }
        if (event < 0 && event != -2310 && event != -2305 && event != -2311 && event != -2301) {
            if (activity.mVodPlayer != null) {
                activity.mVodPlayer!!.stopPlay(true)
                val startIv1 = activity.findViewById<View>(R.id.startIv) as ImageView
                startIv1.isSelected = false
            }
            ToastUtil.showShort(activity, param!!.getString("EVT_MSG"))
        }
        if (event == 2003) {
            // A pending offset in milliseconds, kept as a string, is applied once here in seconds
            // and reset to "0"; e.g. "90000" seeks to 90.
            if (activity.seekProgress != "0") {
                activity.mVodPlayer!!.seek(Integer.parseInt(activity.seekProgress) / 1000)
                activity.seekProgress = "0"
            }
            val startIv = activity.findViewById<View>(R.id.startIv) as ImageView
            startIv.isSelected = true
        }
    }

}
