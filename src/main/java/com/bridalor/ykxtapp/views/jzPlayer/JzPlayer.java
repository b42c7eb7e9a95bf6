package com.bridalor.ykxtapp.views.jzPlayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

/**
 * The talk lists' video player: JiaoZi's standard player that shows the video's length before it
 * plays and keeps the screen orientation its full-screen mode should take.
 */
public class JzPlayer extends JzvdStd {

    private int orientation;

    public JzPlayer(Context context) {
        super(context);
    }

    public JzPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the video up with the engine class, its length in milliseconds and the orientation
     * (an ActivityInfo.SCREEN_ORIENTATION_* value) of its full-screen mode.
     */
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass, long duration, int orientation) {
        setUp(url, title, screen, mediaInterfaceClass);
        this.orientation = orientation;
        if (totalTimeTextView != null) {
            totalTimeTextView.setText(JZUtils.stringForTime(duration));
        }
    }

    @Override
    public void gotoFullscreen() {
        FULLSCREEN_ORIENTATION = orientation;
        super.gotoFullscreen();
    }
}
