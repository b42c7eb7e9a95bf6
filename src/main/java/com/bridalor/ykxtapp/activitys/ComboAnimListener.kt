/*
 * Links a view animation to a number animation. The TextView stays hidden while the animation
 * plays, and when it ends the view is shown again and passed to NumAnim.start.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.bridalor.ykxtapp.utils.NumAnim

class ComboAnimListener(private val textView: TextView, private val comboAnim: NumAnim) : Animation.AnimationListener {

    override fun onAnimationStart(arg0: Animation) {
        textView.visibility = View.GONE
    }

    override fun onAnimationRepeat(arg0: Animation) {

    }

    override fun onAnimationEnd(arg0: Animation) {
        textView.visibility = View.VISIBLE
        comboAnim.start(textView)
    }
}
