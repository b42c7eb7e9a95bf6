/*
 * Implements Animator.AnimatorListener's start, end, cancel and repeat callbacks with empty
 * bodies, so attaching it reacts to none of them.
 */
package com.bridalor.ykxtapp.fragments

import android.animation.Animator

class HoverAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
