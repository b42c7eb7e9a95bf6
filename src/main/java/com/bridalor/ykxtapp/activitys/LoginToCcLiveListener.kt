/*
 * Handles the outcome of a live-room login. On success it opens LiveActivity, carrying the
 * constructor arguments as extras, and closes the activity's customeDialog. On failure it posts a
 * LoginToCcLiveExceptionRunnable, which closes the dialog and shows the error.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer

class LoginToCcLiveListener(val activity: MyClassDetailActivity, private val teacherId: String, private val roomId: String, private val userId: String, private val lesperiodId: String, private val isMiniClass: Boolean , private val skuId: String) : DWLiveLoginListener {

    override fun onLogin(templateInfo: TemplateInfo,
            viewer: Viewer, roomInfo: RoomInfo,
            publishInfo: PublishInfo) {
          // The activity is started before the dialog is dismissed, and the six extras pass the
          // constructor values through unchanged.
          activity.startActivity(Intent(activity,LiveActivity::class.java)
                  .putExtra("teacherId",teacherId)
                  .putExtra("roomId",roomId)
                  .putExtra("userId",userId)
                  .putExtra("lesperiodId",lesperiodId)
                  .putExtra("isMiniClass",isMiniClass)
                  .putExtra("skuId",skuId))
        if (activity.customeDialog != null) {
            activity.customeDialog!!.dismiss()
        }
    }

    override fun onException(e: DWLiveException) {
        // runOnUiThread keeps the dialog and toast work on the main thread, whatever thread
        // delivers the exception.
        activity.runOnUiThread(LoginToCcLiveExceptionRunnable(this, e))
    }
}
