/*
 * On the UI thread after a failed replay login, closes the activity's dialog unless the activity
 * is already finishing, then prints the exception's stack trace.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException

/**
 * 登录回放 回调失败时
 */
class CcReplayExceptionRunnable(private val activity: RePlayRecordingActivity, private val exception: DWLiveException) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }

        if (activity.customeDialog != null) {
            activity.customeDialog?.dismiss()
        }
        exception.printStackTrace()
    }
}
