/*
 * Sends video and audio state changes to VideoUpdateRunnable and AudioUpdateRunnable on the UI
 * thread, passing along the activity and every argument without changes.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.callback.OnMediaListener

internal class ClassRoomMediaListener(val activity: ClassRoomActivity) : OnMediaListener {

    override fun onVideo(userId: String?, videoOn: Boolean, isPublisher: Boolean) {
        activity.runOnUiThread(VideoUpdateRunnable(activity, userId, videoOn, isPublisher))
    }

    override fun onAudio(userId: String?, audioOn: Boolean, isPublisher: Boolean) {
        activity.runOnUiThread(AudioUpdateRunnable(activity, userId, audioOn, isPublisher))
    }

    /**
     * Screen-share and camera-angle events are received but change nothing.
     */
    override fun onScreenShare(userId: String?, sharing: Boolean) {

    }

    override fun onCameraAngle(userId: String?, angle: String?) {
    }
}
