/*
 * Handles the result of a live-room login started from MockExamListActivity. On success it records
 * the lesson for id and mockExamId, opens LiveActivity with the room, user and lesson extras and
 * isMock set to true, then closes the dialog. On failure it hands the error to
 * MockExamListLiveExceptionRunnable on the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer

internal class MockExamListLoginToCcLiveListener(val activity: MockExamListActivity, val id: String, val mockExamId: String, val teacherId: String, val roomId: String, val userId: String, val lesperiodId: String, val isMiniClass: Boolean) : DWLiveLoginListener {

    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
        // The record is submitted before LiveActivity starts. The dialog is dismissed only after
        // both steps are done.
        activity.submitUserLespriodRecord(id, mockExamId)
        activity.startActivity(Intent(activity, LiveActivity::class.java).putExtra("teacherId", teacherId).putExtra("roomId", roomId).putExtra("userId", userId).putExtra("lesperiodId", lesperiodId).putExtra("isMiniClass", isMiniClass).putExtra("isMock", true))
        activity.customeDialog?.dismiss()
    }

    override fun onException(e: DWLiveException) {
        activity.runOnUiThread(MockExamListLiveExceptionRunnable(this, e))
    }
}
