/*
 * Wraps a Tencent VOD player in a small inline video view with a countdown label, a start icon and
 * a replay panel. initView moves the inflated layout's children into this view. initVodPlayer then
 * creates the player, preloads the URL without playing, and wires the two buttons to startPlay. It
 * must run before startPlay, which uses the player without a null check. Player callbacks arrive
 * in onPlayEvent, which updates mCurrentPlayState, the countdown text and the visibility of the
 * overlays. startPlay reads that state to choose between resuming and reloading.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.TimeUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayerSmallView extends RelativeLayout implements ITXVodPlayListener {

    private ViewGroup mRootView;
    private TXCloudVideoView mTXCloudVideoView;
    private TextView mPlayTimeTv;
    private ImageView startPlayIv;
    private LinearLayout rePlayLl;
    private TXVodPlayer mVodPlayer;
    /**
     * Pending seek target applied once, when the first video frame arrives, then reset to 0.
     */
    private int seekProgress = 0;

    private Context mContext;

    /**
     * Starts as PLAYSTATE_PLAYING, so the first startPlay after initVodPlayer takes the resume
     * branch and plays the preloaded video.
     */
    private int mCurrentPlayState = PLAYSTATE_PLAYING;
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_LOADING = 3;
    public static final int PLAYSTATE_END = 4;

    private String videoURL = "";
    /**
     * The address actually handed to the player, reused by startPlay to reload after the video
     * ends or fails.
     */
    private String mPlayURL = "";
    /**
     * Last reported playback position in whole seconds, updated from progress events.
     */
    private long mCurrentPlayTime = 0;

    public VideoPlayerSmallView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TXVodPlayer getmVodPlayer() {
        return mVodPlayer;
    }

    public TXVodPlayer setmVodPlayer(TXVodPlayer vodPlayer) {
        return vodPlayer;
    }

    public float getmCurrentPlayTime() {
        if (mVodPlayer == null) {
            return 0;
        }
        // Returns 0 before initVodPlayer has created the player.
        return mVodPlayer.getCurrentPlaybackTime();
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so only the children listed below are moved into this view;
        // the layout's own root is dropped.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.super_vod_player_small_view, null);
        mTXCloudVideoView = mRootView.findViewById(R.id.cloud_video_view);
        mPlayTimeTv = mRootView.findViewById(R.id.playTimeTv);
        startPlayIv = mRootView.findViewById(R.id.startPlayIv);
        rePlayLl = mRootView.findViewById(R.id.rePlayLl);

        removeAllViews();
        // Each child must be detached from the inflated root first, because Android refuses to add
        // a view that already has a parent.
        mRootView.removeView(mPlayTimeTv);
        mRootView.removeView(startPlayIv);
        mRootView.removeView(rePlayLl);
        mRootView.removeView(mTXCloudVideoView);

        // Adding order sets the drawing order: video at the back, then the time label, the start
        // icon, and the replay panel on top.
        addView(mTXCloudVideoView);
        addView(mPlayTimeTv);
        addView(startPlayIv);
        addView(rePlayLl);
    }

    /**
     * @param mute 是否静音
     */
    public void initVodPlayer(Context context, String videoURL, Boolean mute) {

        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mVodPlayer.setVodListener(this);
        // With auto-play off, startPlay below only loads the video, and playback waits for the
        // user to tap.
        mVodPlayer.setAutoPlay(false);
        mVodPlayer.setLoop(false);
        mVodPlayer.setMute(mute);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
         // The field keeps the address as passed in, while the local copy below has its host
         // prefix swapped before it is stored in mPlayURL and played.
         this.videoURL = videoURL;
        videoURL = videoURL.replace("https://YOUR_APP_ID.vod2.myqcloud.com", "http://video-cdn.example");
        mPlayURL = videoURL;
        mVodPlayer.startPlay(videoURL);

        startPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });

        // The replay panel logs an analytics event through MobclickAgent before starting playback
        // again.
        rePlayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "event320");
                startPlay();
            }
        });
    }

    private void updateVideoProgress(long playTime, long duration) {
        // 播放进度，单位秒
        mCurrentPlayTime = playTime / 1000;
        // Shows the remaining time: a progress of 30000 ms in a 90000 ms video passes 60000 to the
        // formatter.
        mPlayTimeTv.setText(TimeUtil.getFormatTime(duration - playTime));
    }

    private void updatePlayState(int playState) {
        mCurrentPlayState = playState;
        // Only the end state shows the start icon and replay panel again; other states are just
        // recorded.
        if (mCurrentPlayState == PLAYSTATE_END) {
            rePlayLl.setVisibility(View.VISIBLE);
            startPlayIv.setVisibility(View.VISIBLE);
        }
    }

    public void startPlay() {
        startPlayIv.setVisibility(View.GONE);
        rePlayLl.setVisibility(View.GONE);
        // Auto-play is switched on so that a reload through startPlay begins playing straight away
        // instead of stopping after loading.
        mVodPlayer.setAutoPlay(true);
        // After the end or an error the stream has to be loaded again from mPlayURL. In any other
        // state, including after pausePlay, which leaves the state as it was, the player simply
        // resumes.
        if (mCurrentPlayState == PLAYSTATE_END || mCurrentPlayState == PLAYSTATE_PAUSE) {
            mVodPlayer.startPlay(mPlayURL);
            updatePlayState(PLAYSTATE_LOADING);
        } else {
            mVodPlayer.resume();
        }
        MobclickAgent.onEvent(mContext, "event319");
    }

    public void releasePlayer() {
        if (mVodPlayer != null) {
            // Stops playback and clears the last frame, then releases the video surface.
            mVodPlayer.stopPlay(true);
            mTXCloudVideoView.onDestroy();
        }
    }

    public void pausePlay() {
        if (mVodPlayer != null) {
            mVodPlayer.pause();
            startPlayIv.setVisibility(VISIBLE);
        }
    }

    public boolean isPlaying() {
        if (mVodPlayer != null) {
            return mVodPlayer.isPlaying();
        }
        return false;
    }

    public int getPlayState() {
        return mCurrentPlayState;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            String msg = "TXVodPlayer onPlayEvent event: " + event + ", " + param.getString(TXLiveConstants.EVT_DESCRIPTION);
        }
        if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            updatePlayState(PLAYSTATE_PLAYING);
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // A non-zero pending seek is applied at the first frame and cleared so it runs only
            // once.
            if (seekProgress != 0) {
                mVodPlayer.seek(seekProgress);
                seekProgress = 0;
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            updatePlayState(PLAYSTATE_PLAYING);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Both values come in milliseconds and are passed on to build the seconds count and
            // the countdown.
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
            updateVideoProgress(progress, duration);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            updatePlayState(PLAYSTATE_END);
        }
        // Negative event codes are player errors. The player is stopped and the state set to pause
        // so the next startPlay reloads the stream, and the error description is shown as a toast.
        if (event < 0) {
            mVodPlayer.stopPlay(true);
            updatePlayState(PLAYSTATE_PAUSE);
            Toast.makeText(mContext, param.getString(TXLiveConstants.EVT_DESCRIPTION) , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
