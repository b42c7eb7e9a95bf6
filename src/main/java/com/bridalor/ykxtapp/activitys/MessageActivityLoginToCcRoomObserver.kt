/*
 * Handles the reply to the CC session request. A usable session is passed, together with the room,
 * account, teacher, title, lesson and sku values, to a runnable posted on the UI thread, and that
 * runnable joins the room. Every other outcome closes the loading dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * 获取CC会话后加入房间
 */
class MessageActivityLoginToCcRoomObserver(val activity: MessageActivity, val roomId: String?, val userAcount: String?, val teacherId: String?, val classTitle: String?, val lesperiodId: String?, val skuId: String?, context: Context?) : BaseObserver<CcSessionBean>(context) {

    /**
     * The room is joined only when code is 0 and data is non-null; otherwise the dialog is closed.
     */
    override fun onSuccess(t: CcSessionBean?) {
        if (t != null && t.code == 0 && t.data != null) {
            activity.runOnUiThread(MessageActivityLoginToCcRoomSuccessRunnable(this, t))
        } else {
            activity.customeDialog?.dismiss()
        }
    }

    /**
     * When the request fails, only the loading dialog is closed; no message is shown.
     */
    override fun onFail(e: ApiException?) {
        activity.customeDialog?.dismiss()
    }
}
