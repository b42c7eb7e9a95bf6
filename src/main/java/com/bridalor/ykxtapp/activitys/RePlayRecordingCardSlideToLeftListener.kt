/*
 * Chains card animations. When a slide-left animation ends with isHide set, the card slides back
 * right after 1500 ms; the other animation events do nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.os.Handler
import android.view.View

/**
 * 卡片 向左 滑动时的动画 事件
 */
class RePlayRecordingCardSlideToLeftListener(private val activity: RePlayRecordingActivity, private val isHide: Boolean,
                              private val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        if (isHide)
            // Handler() with no arguments posts to the current thread's looper.
            Handler().postDelayed(RePlayRecordingCardSlideToRightRunnable(activity, view), 1500)//卡片向右滑动
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
