/*
 * A Handler that holds its Activity only through a weak reference.
 */
package com.bridalor.ykxtapp.views;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

    WeakReference<Activity> activityWeakReference;

    public MyHandler(Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
    }
}
