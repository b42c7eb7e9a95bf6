/*
 * Builds one-second vertical TranslateAnimations measured in multiples of the view's own height.
 * Each call returns a new instance that the caller must start on a view.
 */
package com.bridalor.ykxtapp.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private static final String TAG = AnimationUtil.class.getSimpleName();


    public static TranslateAnimation moveToViewBottom() {
        // Slides from one height above the laid-out position to one height below it, with no
        // horizontal movement.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(1000);
        return mHiddenAction;
    }


    public static TranslateAnimation moveToViewLocation() {
        // Reverse path: from one height below the laid-out position to one height above it.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(1000);
        return mHiddenAction;
    }


}
