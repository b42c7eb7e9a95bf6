/*
 * Runs on the UI thread after a CC replay login fails: it dismisses the loading dialog, prints the
 * stack trace and shows the exception's message as a short toast.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bridalor.ykxtapp.utils.ToastUtil

class MessageActivityLoginToCcReplayExceptionRunnable(val owner: MessageActivityLoginToCcReplayListener, val exception: DWLiveException) : Runnable {

    override fun run() {
        owner.activity.customeDialog?.dismiss()
        exception.printStackTrace()
        ToastUtil.showShort(owner.activity, exception.message)
    }

}
