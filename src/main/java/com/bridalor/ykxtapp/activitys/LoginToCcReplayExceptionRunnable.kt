/*
 * Handles a DWLiveException for a LoginToCcReplayListener: it dismisses the activity's
 * customeDialog, toasts the message only when it is non-null, then prints the stack trace.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

class LoginToCcReplayExceptionRunnable(private val listener: LoginToCcReplayListener, private val exception: DWLiveException) : Runnable{
    override fun run() {
        if (listener.activity.customeDialog != null) {
            listener.activity.customeDialog!!.dismiss()
        }
        if (exception.message != null) {
            listener.activity.toast(exception.message!!)
        }
        exception.printStackTrace()
    }
}
