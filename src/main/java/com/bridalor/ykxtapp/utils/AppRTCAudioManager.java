package com.bridalor.ykxtapp.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device audio during a mic call (连麦): start puts the audio in call mode on the loudspeaker
 * with the microphone open, stop gives back the mode, speaker and mute state found at start.
 */
public class AppRTCAudioManager {

    /** Told when the audio route changes; the app passes none. */
    public interface AudioManagerEvents {
        void onAudioDeviceChanged();
    }

    private final AudioManager audioManager;
    private boolean running;
    private int savedMode;
    private boolean savedSpeakerphone;
    private boolean savedMicMute;
    private AudioManagerEvents events;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents events) {
        if (running || audioManager == null) {
            return;
        }
        this.events = events;
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        savedMicMute = audioManager.isMicrophoneMute();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMicrophoneMute(false);
        running = true;
        if (events != null) {
            events.onAudioDeviceChanged();
        }
    }

    public void stop() {
        if (!running) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMicrophoneMute(savedMicMute);
        audioManager.setMode(savedMode);
        running = false;
        events = null;
    }
}
