/*
 * Handles the result of logging in to a live room from the mock exam sign screen. On success it
 * submits the record through the activity, opens LiveActivity with the values given at
 * construction, and closes the activity's dialog. On failure it closes the dialog and shows the
 * exception text.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.ToastUtil

/**
 * 登录至直播间监听器
 */
class MockExamLoginToCcLiveListener(private val activity: MockExamSignActivity, private val id: String, private val mockExamId: String, private val teacherId:String, private val roomId:String, private val userId:String, private val lesperiodId:String, private val isMiniClass:Boolean) : DWLiveLoginListener{

    /**
     * The template, viewer, room and publish payloads are not read, and isMock is always set to
     * true. The record is submitted before the new screen is requested, and the dialog is closed
     * only after that request.
     */
    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
        activity.submitUserLespriodRecord(id, mockExamId)
        activity.startActivity(Intent(activity, LiveActivity::class.java).putExtra("teacherId", teacherId).putExtra("roomId", roomId).putExtra("userId", userId).putExtra("lesperiodId", lesperiodId).putExtra("isMiniClass", isMiniClass).putExtra("isMock", true))
        if(activity.customeDialog != null) {
            activity.customeDialog!!.dismiss()
        }
    }

    override fun onException(e: DWLiveException) {
        // The dismissal and the toast run inside runOnUiThread because they touch views. The toast
        // uses the App instance as its context, not the activity.
        activity.runOnUiThread (object : Runnable {
            override fun run() {
                if(activity.customeDialog != null) {
                    activity.customeDialog!!.dismiss()
                }
                ToastUtil.showShort(App.instance, e.localizedMessage)
            }
        })
    }
}
