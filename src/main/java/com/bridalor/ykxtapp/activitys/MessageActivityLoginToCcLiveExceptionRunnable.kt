/*
 * Runs on the UI thread after a CC live login fails, closing the activity's loading dialog and
 * showing the exception's localized message as a short toast.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.ToastUtil

//异常
class MessageActivityLoginToCcLiveExceptionRunnable(val owner: MessageActivityLoginToCcLiveListener, val e: DWLiveException) : Runnable {

    override fun run() {
        owner.activity.customeDialog?.dismiss()
        ToastUtil.showShort(App.instance, e.localizedMessage)
    }

}
