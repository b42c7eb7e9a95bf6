package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * The player of the media the teacher inserts into the classroom (插播音视频). The room tells what
 * to play through initStatus (on entering) and startInterludeMedia (while in the room: handler
 * "play", "pause", "seek" or "close", with the media under "msg" or at the top level: type "video"
 * or "audio", src, current_time in seconds); syncMediaTime sets the position the room reports.
 * The screen's VideoEventListener tells the room's current position, in ms, when playing starts.
 * One medium plays at a time; video shows on the inner surface, audio plays without a picture.
 */
public class InterCutVideoView extends FrameLayout {

    public interface VideoEventListener {
        void fullScreen();

        int getVideoCurrentTime();

        int getAudioCurrentTime();

        void exitFullScreen();
    }

    private final SurfaceView surfaceView;
    private VideoEventListener videoEventListener;
    private MediaPlayer player;
    private boolean isVideo;
    private boolean playing;
    private String path;
    private boolean fullScreen;
    private boolean prepared;

    public InterCutVideoView(Context context) {
        this(context, null);
    }

    public InterCutVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null && isVideo) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.videoEventListener = listener;
    }

    public void setOnSurfaceClickListener(View.OnClickListener listener) {
        surfaceView.setOnClickListener(listener);
    }

    /** The inner player's visibility (the view itself is shown or hidden by the screen). */
    public void setICVVVisibility(int visibility) {
        surfaceView.setVisibility(visibility);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (videoEventListener != null) {
            if (fullScreen) {
                videoEventListener.fullScreen();
            } else {
                videoEventListener.exitFullScreen();
            }
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Sets up the medium the room holds on entering: video or audio, playing or paused, its address. */
    public void initStatus(boolean isVideo, boolean playing, String path) {
        open(isVideo, path);
        this.playing = playing;
        if (prepared) {
            applyPlaying();
        }
    }

    /** A change the room sends while the class runs. */
    public void startInterludeMedia(JSONObject json) {
        String handler = json.optString("handler");
        JSONObject msg = json.optJSONObject("msg");
        JSONObject media = msg != null ? msg : json;
        if ("close".equals(handler)) {
            release();
            return;
        }
        String src = media.optString("src", null);
        if (src != null && !src.equals(path)) {
            open(!"audio".equals(media.optString("type", json.optString("type", "video"))), src);
        }
        if ("play".equals(handler)) {
            playing = true;
        } else if ("pause".equals(handler)) {
            playing = false;
        }
        if (media.has("current_time")) {
            seekTo((int) (media.optDouble("current_time", 0) * 1000));
        }
        if (prepared) {
            applyPlaying();
        }
    }

    /** The position the room reports (current_time, seconds). */
    public void syncMediaTime(JSONObject data) {
        if (data.has("current_time")) {
            seekTo((int) (data.optDouble("current_time", 0) * 1000));
        }
    }

    public void onResume() {
        if (prepared) {
            applyPlaying();
        }
    }

    public void onStop() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    private void open(boolean isVideo, String path) {
        release();
        this.isVideo = isVideo;
        this.path = path;
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            if (isVideo && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (videoEventListener != null) {
                        int position = InterCutVideoView.this.isVideo
                                ? videoEventListener.getVideoCurrentTime()
                                : videoEventListener.getAudioCurrentTime();
                        seekTo(position);
                    }
                    applyPlaying();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    private void seekTo(int positionMs) {
        if (player != null && prepared && positionMs >= 0) {
            player.seekTo(positionMs);
        }
    }

    private void applyPlaying() {
        if (player == null) {
            return;
        }
        if (playing && !player.isPlaying()) {
            player.start();
        } else if (!playing && player.isPlaying()) {
            player.pause();
        }
    }

    private void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        path = null;
    }
}
