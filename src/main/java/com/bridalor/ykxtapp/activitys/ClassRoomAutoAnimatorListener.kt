/*
 * Implements every Animator.AnimatorListener callback with an empty body, so attaching it reacts
 * to no animation event.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator

class ClassRoomAutoAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {

    }

}
