package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import kotlinx.android.synthetic.main.activity_live.*
import java.io.IOException

/**
 * The speak session ended (hung up here or by the teacher): the live room goes back from the RTC
 * views to the player, as after a speak error, with the call timer stopped and the apply panel
 * reset.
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
