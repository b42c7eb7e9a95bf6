/*
 * Receives the result of the live-room login started from the detail activity. On success it opens
 * LiveActivity with the teacher, lesson period, room, user and sku IDs from the constructor as
 * extras, then dismisses the dialog. On failure it hands the exception to LiveExceptionRunnable on
 * the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer

class LiveLoginListener(val activity: MySpecialClassDetailActivity, private val teacherId: String?, private val lesperiodId: String, private val roomId: String?, private val userId: String?, private val skuId: String) : DWLiveLoginListener {
    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
        activity.startActivity(Intent(activity, LiveActivity::class.java).putExtra("teacherId", teacherId).putExtra("lesperiodId", lesperiodId).putExtra("roomId", roomId).putExtra("userId", userId)
                .putExtra("skuId", skuId))
        activity.customeDialog?.dismiss()
    }

    override fun onException(e: DWLiveException) {
        // Posted through runOnUiThread so that the dialog dismissal and the toast run on the main
        // thread.
        activity.runOnUiThread(LiveExceptionRunnable(this, e))
    }

}
