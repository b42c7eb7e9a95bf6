/*
 * Passes a video-state change to updateVideos with 1, where the audio runnable uses 0; a null id
 * becomes empty.
 */
package com.bridalor.ykxtapp.activitys

/**
 * 视频变化
 */
internal class VideoUpdateRunnable(private val activity: ClassRoomActivity, private val streamId: String?, private val hasAudio: Boolean, private val hasVideo: Boolean) : Runnable {
    override fun run() {
        activity.updateVideos(streamId?:"", hasAudio, hasVideo, 1)
    }
}
