/*
 * Plays a pop effect that scales a view from 1.6 times its size back to normal over 400 ms with
 * overshoot. Before starting, it ends any set this instance started earlier.
 */
package com.bridalor.ykxtapp.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class NumAnim {

    private Animator lastAnimator = null;

    public NumAnim() {
    }

    public void start(View view) {
        if (lastAnimator != null) {
            // Listeners are removed before end() so that ending the old set triggers none of its
            // callbacks.
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }

        ObjectAnimator anim_x = ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1f);
        ObjectAnimator anim_y = ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1f);

        AnimatorSet anim_set = new AnimatorSet();
        lastAnimator = anim_set;
        anim_set.setDuration(400);
        anim_set.setInterpolator(new OvershootInterpolator());
        anim_set.playTogether(anim_x, anim_y);

        anim_set.start();
    }
}
