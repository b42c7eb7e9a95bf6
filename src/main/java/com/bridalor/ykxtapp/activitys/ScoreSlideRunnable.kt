/*
 * Deferred task that finds the score card by its view id and slides it to the right.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.LinearLayout
import com.bridalor.ykxtapp.R

/**
 * 完课加积分 向右 滑动的动画
 */
class ScoreSlideRunnable(private val activity: RePlayRecordingActivity) : Runnable {

    override fun run() {
        activity.cardSlideToRight(activity.findViewById<LinearLayout>(R.id.scoreLl))//卡片向右滑动
    }

}
