/*
 * Shows a video through a TXVodPlayer inside a layout that stacks the video surface, a rounded
 * cover image and a time label. The constructors build that view tree. initVodPlayer must then run
 * before the playback methods, because it creates the player, registers this view as listener and
 * preloads the address without auto-starting. Player callbacks pass through onPlayEvent into
 * updateVideoProgress and updatePlayState, which keep the countdown label, the play state and the
 * visibility of the cover and of the caller's play button in step.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridalor.ykxtapp.Glide.GlideImageLoader;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean;
import com.bridalor.ykxtapp.utils.TimeUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 基于腾讯云点播播放器（TXVodPlayer）的视频播放控件
 */

public class SysVideoPlayer extends RelativeLayout implements ITXVodPlayListener {



    /**
     * Source of the cover image and of the total length in seconds, which is read again when
     * playback ends to reset the label.
     */
    private RespJsContentRecordBean respJsContentRecordBean;
    /**
     * Millisecond offset to jump to once the first frame arrives; zero means no seek is pending.
     */
    private int seekProgress = 0;
    private ViewGroup mRootView;
    private Context mContext;
    private TXCloudVideoView mTXCloudVideoView;

    /**
     * Play button owned by the caller; when it is null, starting and ending playback change no
     * visibility and the label is not reset.
     */
    private ImageView playStartIv;
    /**
     * 视频播放的地址
     */
    private String videoURL = "";
    private TXVodPlayer mVodPlayer;

    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_LOADING = 3;
    public static final int PLAYSTATE_END = 4;
    /**
     * Starts as playing before any event arrives, so getPlayState reports 1 until the player
     * reports otherwise.
     */
    private int mCurrentPlayState = PLAYSTATE_PLAYING;
    /**
     * 当前播放时间
     */
    private long mCurrentPlayTime = 0;
    private TextView mPlayTimeTv;
    private ImageView videoImgIv;

    public SysVideoPlayer(Context context) {
        super(context);
        initView(context);


    }

    public SysVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SysVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TXVodPlayer getmVodPlayer(){
        return mVodPlayer;
    }
    // 不修改当前播放器，只返回传入的播放器
    public TXVodPlayer setmVodPlayer(TXVodPlayer  play){
        return play;
    }

    public float getmCurrentPlayTime() {

        if(mVodPlayer==null) return 0;
        return mVodPlayer.getCurrentPlaybackTime();
    }

    private void initView(Context context) {
        mContext = context;

        // Inflated without a parent so its children can be detached below and re-added directly to
        // this layout.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.super_vod_player_say_view, null);
        mTXCloudVideoView = (TXCloudVideoView)mRootView.findViewById(R.id.cloud_video_view);
        mPlayTimeTv = (TextView)mRootView.findViewById(R.id.playTimeTv);
        videoImgIv = (ImageView)mRootView.findViewById(R.id.videoImgIv);

        removeAllViews();
        // A view that still has a parent cannot be added to another, so each child leaves the
        // inflated root first; the later adds draw on top, so the cover and label overlay the
        // video.
        mRootView.removeView(mPlayTimeTv);
        mRootView.removeView(videoImgIv);
        mRootView.removeView(mTXCloudVideoView);


        addView(mTXCloudVideoView);
        addView(videoImgIv);
        addView(mPlayTimeTv);

    }

    /**
     * Creates a fresh player on each call and loads the address with auto-play off, so nothing
     * plays until startPlay resumes it; videoTime must parse as a whole number of seconds, or
     * Long.parseLong throws.
     */
    public void initVodPlayer(Context context, String videoURL, Boolean mute,RespJsContentRecordBean respJsContentRecordBean, ImageView playStartIv) {
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        mVodPlayer.setVodListener(this);

        mVodPlayer.setAutoPlay(false);

        mVodPlayer.setLoop(false);

        mVodPlayer.setMute(mute);
        mVodPlayer.setPlayerView(mTXCloudVideoView);

        this.videoURL = videoURL;
        this.respJsContentRecordBean = respJsContentRecordBean;
        this.playStartIv = playStartIv;
        GlideImageLoader glideImageLoader = new GlideImageLoader();
        glideImageLoader.displayRoundedCornersTransformation(context, videoImgIv, respJsContentRecordBean.getVideoImg(), 5, RoundedCornersTransformation.CornerType.ALL);
        // Converts seconds to milliseconds for the formatter; for example, a videoTime of 90 gives
        // 90000.
        mPlayTimeTv.setText(TimeUtil.getFormatTime(Long.parseLong(respJsContentRecordBean.getVideoTime()) * 1000));
        // Only the local parameter is rewritten; the videoURL field keeps the address as it was
        // passed in.
        videoURL = videoURL.replace("https://YOUR_APP_ID.vod2.myqcloud.com", "http://video.example");
        mVodPlayer.startPlay(videoURL);
    }

    /**
     * The label counts down: a duration of 60000 and a playTime of 15000 show 45000 ms remaining,
     * while mCurrentPlayTime keeps whole seconds, here 15.
     */
    private void updateVideoProgress(long playTime, long duration) {
        mCurrentPlayTime = playTime / 1000;
        mPlayTimeTv.setText(TimeUtil.getFormatTime(duration - playTime));
    }

    private void updatePlayState(int playState) {
        mCurrentPlayState = playState;

        // When playback ends, the play button and cover come back and the label returns to the
        // full length.
        if(mCurrentPlayState== PLAYSTATE_END){
            if(playStartIv!=null) {

                playStartIv.setVisibility(View.VISIBLE);
                videoImgIv.setVisibility(View.VISIBLE);

                mPlayTimeTv.setText(TimeUtil.getFormatTime(Long.parseLong(respJsContentRecordBean.getVideoTime())  * 1000));
            }
        }
    }


    /**
     * Requires initVodPlayer first, since mVodPlayer is used here without a null check; resume
     * continues the preloaded stream.
     */
    public void startPlay() {
        mVodPlayer.setAutoPlay(false);
        mVodPlayer.resume();

        if (playStartIv != null) {

            playStartIv.setVisibility(View.GONE);
            videoImgIv.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles by the play button: visible means stopped, so it starts; hidden means playing, so it
     * pauses.
     */
    public void autoPlay(){
        if(playStartIv!=null) {
            if(playStartIv.getVisibility() == View.VISIBLE){
                startPlay();
            }else{
                pausePlay();
            }

        }
    }
    public void releasePlayer(){
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true 代表清除最后一帧画面
            mTXCloudVideoView.onDestroy();
        }

    }
    /**
     * Shows the play button but leaves the cover image as it is, unlike the end-of-playback path.
     */
    public void pausePlay() {
        if(playStartIv!=null) {
            playStartIv.setVisibility(View.VISIBLE);
        }



        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    public boolean isPlaying() {
        if (mVodPlayer != null) {
            return mVodPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            String playEventLog = "TXVodPlayer onPlayEvent event: " + event + ", " + param.getString(TXLiveConstants.EVT_DESCRIPTION);
        }

        switch (event) {
            // 点播文件播放完毕
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                updatePlayState(PLAYSTATE_END);
                break;
            // 播放开始
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                updatePlayState(PLAYSTATE_PLAYING);
                break;
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                updatePlayState(PLAYSTATE_PLAYING);
                break;
            // 点播播放进度
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                updateVideoProgress(progress,duration);
                break;
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                // 第一帧画面出来后,设置拖动条进度
                if (seekProgress != 0) {
                    // Applied once and then reset, so later first-frame events do not seek again.
                    mVodPlayer.seek(seekProgress);
                    seekProgress = 0;
                }
                break;
        }


        // Negative event codes are errors: playback stops with its last frame cleared, the state
        // becomes paused and the error description is shown to the user.
        if (event < 0) {
            mVodPlayer.stopPlay(true);
            updatePlayState(PLAYSTATE_PAUSE);
            Toast.makeText(mContext, param.getString(TXLiveConstants.EVT_DESCRIPTION), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }
    public int getPlayState(){

        return mCurrentPlayState;
    }
}
