/*
 * Runs on the UI thread after a live-room login fails. It dismisses the fragment's customeDialog
 * if one exists, then toasts the exception's localized message using the App instance as context.
 */
package com.bridalor.ykxtapp.fragments

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.ToastUtil

internal class CourseFragmentLoginToCcLiveExceptionRunnable(
    private val listener: CourseFragmentLoginToCcLiveListener,
    private val e: DWLiveException
) : Runnable {
    override fun run() {
        if (listener.courseFragment.customeDialog != null) {
            listener.courseFragment.customeDialog!!.dismiss()
        }
        ToastUtil.showShort(App.instance, e.localizedMessage)
    }
}
