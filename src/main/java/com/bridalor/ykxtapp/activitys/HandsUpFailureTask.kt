/*
 * Shows the hands-up failure message as a toast; a null message shows nothing.
 */
package com.bridalor.ykxtapp.activitys

internal class HandsUpFailureTask(val callback: HandsUpCallback, val message: String?) : Runnable {

    override fun run() {
        if (message != null) {
            callback.task.action.activity.toast(message)
        }
    }
}
