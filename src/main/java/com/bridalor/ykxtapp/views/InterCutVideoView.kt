package com.bridalor.ykxtapp.views

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import org.json.JSONObject

/**
 * The classroom's interlude player: audio or video that the teacher inserts into the lesson (the CC
 * room's "interlude media"). A JSON command from the room ({"type": "audio"|"video", "handler":
 * "init"|"play"|"pause"|"close", "msg": {"src", "current_time"}}) starts, pauses or stops it;
 * syncMediaTime moves it to the room's time. Clicks on the video surface go to the listener set with
 * setOnSurfaceClickListener.
 */
class InterCutVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** What the host answers about the room's media, and is told about full screen. */
    interface VideoEventListener {
        fun fullScreen()
        fun getVideoCurrentTime(): Int
        fun getAudioCurrentTime(): Int
        fun exitFullScreen()
    }

    private val textureView = TextureView(context)
    private var player: MediaPlayer? = null
    private var isVideo = true
    private var playing = false
    private var path: String? = null
    private var isFullScreen = false
    private var videoEventListener: VideoEventListener? = null
    private var surfaceClickListener: OnClickListener? = null

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        textureView.setOnClickListener { v -> surfaceClickListener?.onClick(v) }
    }

    fun setVideoEventListener(listener: VideoEventListener?) {
        videoEventListener = listener
    }

    fun setOnSurfaceClickListener(listener: OnClickListener?) {
        surfaceClickListener = listener
    }

    /** Shows or hides the player's own surface (the view's visibility is the host's). */
    fun setICVVVisibility(visibility: Int) {
        textureView.visibility = visibility
    }

    /** Prepares the media the room already plays when the host enters: video or audio, playing or not. */
    fun initStatus(isVideo: Boolean, isPlaying: Boolean, path: String?) {
        this.isVideo = isVideo
        this.path = path
        if (isPlaying) {
            val time = if (isVideo) videoEventListener?.getVideoCurrentTime() else videoEventListener?.getAudioCurrentTime()
            play(time ?: 0)
        }
    }

    /** Carries out one interlude command of the room. */
    fun startInterludeMedia(json: JSONObject) {
        val handler = json.optString("handler")
        val type = json.optString("type")
        val msg = json.optJSONObject("msg")
        if (type.isNotEmpty()) isVideo = type != "audio"
        msg?.optString("src")?.takeIf { it.isNotEmpty() }?.let { path = it }
        val time = ((msg?.optDouble("current_time", 0.0) ?: 0.0) * 1000).toInt()
        when (handler) {
            "close" -> onStop()
            "pause" -> {
                player?.takeIf { playing }?.pause()
                playing = false
            }
            else -> play(time)
        }
    }

    /** Moves the playing media to the room's time ("current_time", seconds). */
    fun syncMediaTime(data: JSONObject) {
        val time = (data.optDouble("current_time", -1.0) * 1000).toInt()
        if (time >= 0) player?.seekTo(time)
    }

    fun setFullScreen(enable: Boolean) {
        if (isFullScreen == enable) return
        isFullScreen = enable
        if (enable) videoEventListener?.fullScreen() else videoEventListener?.exitFullScreen()
    }

    fun onResume() {
        if (playing) player?.start()
    }

    /** Stops and releases the media. */
    fun onStop() {
        playing = false
        player?.release()
        player = null
    }

    private fun play(startMs: Int) {
        val src = path ?: return
        onStop()
        try {
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(src)
            if (isVideo && textureView.isAvailable) {
                mediaPlayer.setSurface(Surface(textureView.surfaceTexture))
            }
            mediaPlayer.setOnPreparedListener {
                if (startMs > 0) it.seekTo(startMs)
                it.start()
            }
            mediaPlayer.prepareAsync()
            player = mediaPlayer
            playing = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onStop()
    }
}
