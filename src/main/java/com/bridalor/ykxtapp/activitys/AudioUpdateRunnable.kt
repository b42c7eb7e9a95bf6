/*
 * Passes an audio-state change for one stream to the activity's updateVideos with 0 as the last
 * argument, and a null streamId as an empty string.
 */
package com.bridalor.ykxtapp.activitys

/**
 * 声音变化
 */
internal class AudioUpdateRunnable(private val activity: ClassRoomActivity, private val streamId: String?, private val hasAudio: Boolean, private val hasVideo: Boolean) : Runnable {
    override fun run() {
        activity.updateVideos(streamId?:"", hasAudio, hasVideo, 0)
    }
}
