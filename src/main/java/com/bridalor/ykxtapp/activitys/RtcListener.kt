package com.bridalor.ykxtapp.activitys

import android.view.View
import androidx.core.content.ContextCompat
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.rtc.RtcClient
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.AppRTCAudioManager
import java.io.IOException
import kotlinx.android.synthetic.main.activity_live.*

/**
 * Receives the RTC speak callbacks and keeps LiveActivity's call state and views in step with
 * them.
 */
class RtcListener(val activity: LiveActivity) : RtcClient.RtcClientListener {
    override fun onSpeakError(exception: Exception?) {
        // The flag is cleared before posting, so it is false even when the activity is finishing
        // and the UI block returns early.
        activity.isRtcing = false
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            activity.mAudioManager?.stop()
            activity.rtcRl.visibility = View.GONE
            activity.liveTextureView.visibility = View.VISIBLE
            try {
                // Both exceptions are only printed, so the timer stop and RTC reset below still
                // run.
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

    override fun onEnterSpeak(isVideoRtc: Boolean, p1: Boolean, p2: String?) {
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            // A video call replaces the player with the RTC views, while audio-only mutes the
            // player and leaves it playing.
            if (isVideoRtc) {
                activity.player?.pause()
                activity.player?.stop()
                activity.svrRemoteRender.visibility = View.VISIBLE
                activity.svrLocalRender.visibility = View.GONE
                activity.liveTextureView.visibility = View.GONE
                activity.rtcRl.visibility = View.VISIBLE
                DWLive.getInstance().removeLocalRender()
            }else{
                activity.player?.setVolume(0f, 0f)
            }

            activity.mAudioManager = AppRTCAudioManager.create(activity)
            activity.mAudioManager!!.start(null)
            // Set only after the audio manager has started.
            activity.isRtcing = true
            activity.cancelRtcApply.text = "挂断"
            activity.cancelRtcApply.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_ff4e00))
            activity.startCmTimer()
        }
    }

    override fun onCameraOpen(p0: Int, p1: Int) {
    }

    /**
     * Stored directly on the callback thread, with no UI-thread hop.
     */
    override fun onAllowSpeakStatus(canSpeak: Boolean) {
        activity.isAllowRtc = canSpeak
    }

    override fun onDisconnectSpeak() {
        activity.isRtcing = false
        activity.runOnUiThread(DisconnectSpeakRunnable(this))
    }
}
