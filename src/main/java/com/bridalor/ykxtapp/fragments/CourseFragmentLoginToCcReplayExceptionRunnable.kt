/*
 * Runs on the UI thread after a replay login fails. It dismisses the fragment's customeDialog if
 * present, prints the stack trace and toasts the exception message with the fragment's activity as
 * context.
 */
package com.bridalor.ykxtapp.fragments

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bridalor.ykxtapp.utils.ToastUtil

internal class CourseFragmentLoginToCcReplayExceptionRunnable(
    private val listener: CourseFragmentLoginToCcReplayListener,
    private val exception: DWLiveException
) : Runnable {
    override fun run() {
        if (listener.courseFragment.customeDialog != null) {
            listener.courseFragment.customeDialog!!.dismiss()
        }
        exception.printStackTrace()
        ToastUtil.showShort(listener.courseFragment.activity, exception.message)
    }
}
