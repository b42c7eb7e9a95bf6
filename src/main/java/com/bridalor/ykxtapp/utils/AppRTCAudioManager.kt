package com.bridalor.ykxtapp.utils

import android.content.Context
import android.media.AudioManager

/**
 * Audio routing of a speak (RTC) session in the live room: while it runs the audio is in
 * communication mode on the loudspeaker; stop puts back the mode and speaker state found at start.
 */
class AppRTCAudioManager private constructor(context: Context) {

    /** Told when the audio device in use changes; the live room passes none. */
    interface AudioManagerEvents {
        fun onAudioDeviceChanged()
    }

    private val audioManager: AudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var running = false
    private var savedMode = AudioManager.MODE_NORMAL
    private var savedSpeakerOn = false

    fun start(events: AudioManagerEvents?) {
        if (running) return
        running = true
        savedMode = audioManager.mode
        savedSpeakerOn = audioManager.isSpeakerphoneOn
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = true
        events?.onAudioDeviceChanged()
    }

    fun stop() {
        if (!running) return
        running = false
        audioManager.isSpeakerphoneOn = savedSpeakerOn
        audioManager.mode = savedMode
    }

    companion object {
        @JvmStatic
        fun create(context: Context): AppRTCAudioManager = AppRTCAudioManager(context)
    }
}
