/*
 * Posted to the UI thread when live-room login fails. It closes the activity's dialog and shows
 * the exception's localized message as a short toast.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.ToastUtil

internal class MockExamListLiveExceptionRunnable (private val listener: MockExamListLoginToCcLiveListener, private val e: DWLiveException) : Runnable {


    override fun run() {
        listener.activity.customeDialog?.dismiss()
        ToastUtil.showShort(App.getInstance(), e.localizedMessage)
    }
}
