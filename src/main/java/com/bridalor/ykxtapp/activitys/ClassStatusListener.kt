/*
 * Takes the SDK's class start and stop events and posts the matching runnable to the activity's UI
 * thread.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.callback.OnClassStatusListener

class ClassStatusListener(val activity: ClassRoomActivity) : OnClassStatusListener {

    override fun onStart() {
        activity.runOnUiThread(ClassStartRunnable(this))
    }

    override fun onStop() {
        activity.runOnUiThread(ClassStopRunnable(this))
    }

}
