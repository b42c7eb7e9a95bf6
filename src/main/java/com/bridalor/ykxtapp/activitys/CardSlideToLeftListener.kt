/*
 * Listens to the card's slide-to-left animation. When built with isHide true, it slides the same
 * view back in from the right 1.5 seconds after the animation ends; otherwise it does nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.os.Handler
import android.view.View

class CardSlideToLeftListener(private val activity: ClassRoomActivity, private val isHide: Boolean, private val view: View): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        if (isHide) { //向左隐藏动画结束。展示
            Handler().postDelayed({ activity.cardSlideToRight(view) },1500)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
