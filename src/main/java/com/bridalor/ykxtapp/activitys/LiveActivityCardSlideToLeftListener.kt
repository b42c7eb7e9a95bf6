/*
 * When isHide is set, schedules CardSlideToRightRunnable 1500 ms after the animation ends; the
 * other callbacks do nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.os.Handler
import android.view.View

class LiveActivityCardSlideToLeftListener internal constructor(
  var activity: LiveActivity?,
  private var isHide: Boolean,
  var view: View?
) :
  Animator.AnimatorListener {
  override fun onAnimationRepeat(animation: Animator) {}
  override fun onAnimationEnd(animation: Animator) {
    if (isHide) {
      // Handler() uses the current thread's Looper, so the slide runs on that thread.
      val handler = Handler()
      handler.postDelayed(CardSlideToRightRunnable(this), 1500)
    }
  }

  override fun onAnimationCancel(animation: Animator) {}
  override fun onAnimationStart(animation: Animator) {}
}
