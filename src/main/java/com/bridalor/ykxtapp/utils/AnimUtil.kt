package com.bridalor.ykxtapp.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

/**
 * Two uses: an instance runs a value animation (a popup's background dimming: start, end,
 * duration) and reports each value and the end; the static part gives the slide-in and fade-out
 * animations of a gift row.
 */
class AnimUtil {

    private var valueAnimator: ValueAnimator? = null
    private var updateListener: UpdateListener? = null
    private var endListener: EndListener? = null

    fun setValueAnimator(start: Float, end: Float, duration: Long) {
        valueAnimator = ValueAnimator.ofFloat(start, end).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation -> updateListener?.progress(animation.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    endListener?.endUpdate(animation)
                }
            })
        }
    }

    fun addUpdateListener(updateListener: UpdateListener) {
        this.updateListener = updateListener
    }

    fun addEndListner(endListener: EndListener) {
        this.endListener = endListener
    }

    fun startAnimator() {
        valueAnimator?.start()
    }

    interface UpdateListener {
        fun progress(progress: Float)
    }

    interface EndListener {
        fun endUpdate(animator: Animator)
    }

    companion object {
        /**
         * A gift row slides in from the left within 500 ms.
         */
        @JvmStatic
        fun getInAnimation(context: Context?): AnimationSet {
            val set = AnimationSet(true)
            val translate = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
            translate.duration = 500
            set.addAnimation(translate)
            set.interpolator = DecelerateInterpolator()
            return set
        }

        /**
         * A gift row rises a little and fades out within 500 ms.
         */
        @JvmStatic
        fun getOutAnimation(context: Context?): AnimationSet {
            val set = AnimationSet(true)
            val translate = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
            )
            val alpha = AlphaAnimation(1f, 0f)
            set.addAnimation(translate)
            set.addAnimation(alpha)
            set.duration = 500
            set.fillAfter = true
            return set
        }
    }
}
