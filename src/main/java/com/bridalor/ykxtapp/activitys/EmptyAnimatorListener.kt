/*
 * Implements every Animator.AnimatorListener callback with an empty body, so passing it ignores
 * start, end, cancel and repeat events.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator

internal class EmptyAnimatorListener : Animator.AnimatorListener{
    override fun onAnimationStart(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}
