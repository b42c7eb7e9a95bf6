package com.bridalor.ykxtapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host stand-in (Robolectric shadow), not app code. On a device LiteAV's TXVodPlayer decodes the video with its native
 * library, which doesn't load on the JVM (the first startPlay runs TXCDRApi's nativeInitDataReport). This one decodes
 * nothing: every video lasts DURATION_MS and its position runs with the main looper's clock, times the rate. It hands
 * its listener, on the main looper, the events a device's player sends: prepared, then (playing) first frame and begin,
 * progress each second with its position and duration, end. Its other calls (view, render mode, decoding) stay
 * LiteAV's own.
 */
@Implements(TXVodPlayer.class)
public class ShadowTXVodPlayer {
    static final int DURATION_MS = 120000;

    @RealObject private TXVodPlayer player;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean prepared;
    private boolean started;
    private boolean playing;
    private float rate = 1f;
    private int position;

    @Implementation
    protected void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Implementation
    protected void setRate(float rate) {
        this.rate = rate;
    }

    @Implementation
    protected int startPlay(String url) {
        stopPlay(false);
        main.post(() -> {
            prepared = true;
            send(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
            if (autoPlay) resume();
        });
        return 0;
    }

    @Implementation
    protected int stopPlay(boolean clearLastFrame) {
        main.removeCallbacksAndMessages(null);
        prepared = started = playing = false;
        position = 0;
        return 0;
    }

    @Implementation
    protected void resume() {
        if (!prepared || playing || position >= DURATION_MS) return;
        playing = true;
        if (!started) {
            started = true;
            send(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            send(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
        main.postDelayed(tick, 1000);
    }

    @Implementation
    protected void pause() {
        playing = false;
        main.removeCallbacks(tick);
    }

    @Implementation
    protected boolean isPlaying() {
        return playing;
    }

    @Implementation
    protected void seek(int seconds) {
        position = Math.max(0, Math.min(seconds * 1000, DURATION_MS));
    }

    @Implementation
    protected float getCurrentPlaybackTime() {
        return position / 1000f;
    }

    private void tick() {
        position = Math.min(position + Math.round(1000 * rate), DURATION_MS);
        Bundle progress = new Bundle();
        progress.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, position);
        progress.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, DURATION_MS);
        send(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
        if (position < DURATION_MS) {
            main.postDelayed(tick, 1000);
        } else {
            playing = false;
            send(TXLiveConstants.PLAY_EVT_PLAY_END);
        }
    }

    private void send(int event) {
        send(event, new Bundle());
    }

    private void send(int event, Bundle param) {
        param.putString(TXLiveConstants.EVT_DESCRIPTION, "");
        if (listener != null) listener.onPlayEvent(player, event, param);
    }
}
