/*
 * Runs on the UI thread once a session response with data has arrived. It joins the interactive
 * room with that session id and the user account. On success it records the lesson, opens
 * ClassRoomActivity and closes the dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

import com.bokecc.sskt.base.CCAtlasClient
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.entity.CcSessionBean

internal class MockExamListRoomJoinRunnable(private val listener: MockExamListRoomObserver, private val t: CcSessionBean) : Runnable {

    override fun run() {
        // t.data is not checked here. MockExamListRoomObserver posts this runnable only when data
        // is non-null and the code is 0.
        CCAtlasClient.getInstance().join(listener.roomId, t.data.sessionid, listener.userAcount, "HB", false, object : CCAtlasCallBack<CCInteractBean> {

            override fun onSuccess(ccInteractBean: CCInteractBean?) {
                listener.activity.submitUserLespriodRecord(listener.id, listener.mockExamId)
                listener.activity.startActivity(Intent(listener.activity, ClassRoomActivity::class.java).putExtra("teacherId", listener.teacherId).putExtra("classTitle", listener.classTitle).putExtra("isMock", true).putExtra("lesperiodId", listener.lesperiodId))
                listener.activity.customeDialog?.dismiss()
            }

            // On failure the dialog is closed without any message, and errCode and errMsg are not
            // used.
            override fun onFailure(errCode: Int, errMsg: String?) {
                listener.activity.customeDialog?.dismiss()
            }
        })
    }
}
