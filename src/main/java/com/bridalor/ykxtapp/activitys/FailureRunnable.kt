/*
 * Shows the given error message as a short toast on the app context; a null message shows nothing.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.ToastUtil

/**
 * 订阅流失败: shows the SDK's message.
 */
class FailureRunnable(private val errMsg: String?) : Runnable {
    override fun run() {
        if (errMsg != null) {
            ToastUtil.showShort(App.instance, errMsg)
        }
    }
}
