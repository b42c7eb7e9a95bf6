/*
 * Receives the result of the CC live login that MessageActivity starts. It holds the room, user,
 * lesson and sku values given at construction. On login it opens LiveActivity with those values
 * and then dismisses the loading dialog. On an exception it posts a runnable to the UI thread that
 * closes the dialog and shows a toast.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer

/**
 * 登录CC直播
 */
class MessageActivityLoginToCcLiveListener(val activity: MessageActivity, val teacherId: String?, val roomId: String?, val userId: String?, val lesperiodId: String?, val isPublic: Boolean, val isMiniClass: Boolean, val skuId: String?) : DWLiveLoginListener {

    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
        // The extra keys must match what LiveActivity reads; note that isPublic is sent under the
        // key isPublicClass.
        activity.startActivity(Intent(activity, LiveActivity::class.java).putExtra("teacherId", teacherId)
                .putExtra("roomId", roomId)
                .putExtra("userId", userId)
                .putExtra("lesperiodId", lesperiodId)
                .putExtra("isPublicClass", isPublic)
                .putExtra("isMiniClass", isMiniClass)
                .putExtra("skuId", skuId))
        activity.customeDialog?.dismiss()
    }

    override fun onException(e: DWLiveException) {
        // The error path goes through runOnUiThread because the runnable dismisses a dialog and
        // shows a toast.
        activity.runOnUiThread(MessageActivityLoginToCcLiveExceptionRunnable(this, e))
    }

}
