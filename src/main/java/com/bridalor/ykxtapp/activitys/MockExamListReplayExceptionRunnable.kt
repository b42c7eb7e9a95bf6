/*
 * Posted to the UI thread when replay login fails. It closes the dialog, prints the stack trace
 * and toasts the exception's message.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bridalor.ykxtapp.utils.ToastUtil

internal class MockExamListReplayExceptionRunnable (private val listener: MockExamListReplayListener, private val exception: DWLiveException) : Runnable {

    override fun run() {
        listener.activity.customeDialog?.dismiss()
        exception.printStackTrace()
        ToastUtil.showShort(listener.activity, exception.message)
    }
}
