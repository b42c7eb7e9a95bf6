/*
 * On the UI thread, sets the activity's title info from the examList entry after
 * callback.position; examList must be non-null.
 */
package com.bridalor.ykxtapp.activitys

class ReCheckinTitleRunnable(val callback: ReCheckinCallback) : Runnable {
    override fun run() {
        callback.activity.runOnUiThread(Runnable {
            callback.activity.setTitleInfo(callback.activity.examList!!.get(callback.position + 1))
        })
    }
}
