package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import java.io.IOException
import kotlinx.android.synthetic.main.activity_live.*

/**
 * 连麦断开: the call ends as after a speak error: the call audio stops, the call views give way to
 * the live picture again, the live video restarts, and the call timer and panel reset.
 */
class DisconnectSpeakRunnable(private val listener: RtcListener) : Runnable {
    override fun run() {
        val activity = listener.activity
        if (activity.isFinishing) return
        activity.mAudioManager?.stop()
        activity.rtcRl.visibility = View.GONE
        activity.liveTextureView.visibility = View.VISIBLE
        try {
            DWLive.getInstance().restartVideo(activity.mSurface)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: DWLiveException) {
            e.printStackTrace()
        }
        activity.stopCmTimer()
        activity.restRtc()
    }
}
