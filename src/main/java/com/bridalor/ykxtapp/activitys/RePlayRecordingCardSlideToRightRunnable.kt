/*
 * Deferred task that slides the given card back to the right.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

/**
 * 卡片 向右 滑动的动画
 */
class RePlayRecordingCardSlideToRightRunnable(private val activity: RePlayRecordingActivity, private val view: View) : Runnable {
    override fun run() {
        activity.cardSlideToRight(view)
    }
}
