/*
 * Animator listener for a card slide. When built with isHide true, the end of the animation
 * schedules a runnable 1.5 seconds later that slides the same view back to the right. The other
 * callbacks do nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.os.Handler
import android.view.View

class RePlayCardSlideToLeftListener(val activity: RePlayActivity, private val isHide: Boolean, val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (isHide) {
            Handler().postDelayed(CardSlideToLeftAnimationEndRunnable(this), 1500)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }


}
