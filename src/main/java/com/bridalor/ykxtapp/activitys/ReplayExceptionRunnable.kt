/*
 * Runs on the UI thread after a replay login failure. It closes the dialog, shows a toast only
 * when a message exists, and prints the stack trace.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

class ReplayExceptionRunnable(private val listener: ReplayLoginListener, private val exception: DWLiveException) : Runnable {
    override fun run() {
        listener.activity.customeDialog?.dismiss()
        if(exception.message != null)
            listener.activity.toast(exception.message.toString())
        exception.printStackTrace()
    }
}
