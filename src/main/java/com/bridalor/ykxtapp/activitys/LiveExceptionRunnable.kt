/*
 * Closes the activity's dialog and shows the live login exception's localized message as a toast.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

class LiveExceptionRunnable(private val listener: LiveLoginListener, private val e: DWLiveException) : Runnable {
    override fun run() {
        listener.activity.customeDialog?.dismiss()
        listener.activity.toast(e.localizedMessage)
    }
}
