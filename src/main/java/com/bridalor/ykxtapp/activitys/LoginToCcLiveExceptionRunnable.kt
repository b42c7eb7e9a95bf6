/*
 * Dismisses the activity's customeDialog when one is set and toasts the exception's localized
 * message; LoginToCcLiveListener posts it to the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

class LoginToCcLiveExceptionRunnable(private val listener: LoginToCcLiveListener, private val e: DWLiveException): Runnable {
    override fun run() {
        if (listener.activity.customeDialog != null) {
            listener.activity.customeDialog!!.dismiss()
        }
        listener.activity.toast(e.localizedMessage)
    }
}
