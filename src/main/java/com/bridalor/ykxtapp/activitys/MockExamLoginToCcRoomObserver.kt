/*
 * Handles the session response from an HTTP call and, when it is valid, joins the class room
 * through CCAtlasClient. Only after join succeeds does it submit the record and open
 * ClassRoomActivity. On a failed request, an invalid response or a failed join, it only closes the
 * activity's dialog and does nothing else.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import com.bokecc.sskt.base.CCAtlasClient
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * 获取会话后登录至课堂房间
 */
class MockExamLoginToCcRoomObserver(private val activity: MockExamSignActivity, private val roomId: String, private val userAcount: String, private val id : String, private val mockExamId : String, private val teacherId : String,private val classTitle : String, private val lesperiodId : String, context: Context) : BaseObserver<CcSessionBean>(context) {
    /**
     * BaseObserver calls this when the request fails. Only the dialog is closed here; the error is
     * not read.
     */
    override fun onFail(e: ApiException?) {
        if(activity.customeDialog != null) {
            activity.customeDialog!!.dismiss()
        }
    }

    override fun onSuccess(t: CcSessionBean?) {
        // Proceeds only when the response is non-null, its code is 0 and its data is present. The
        // sessionid from that data is passed to join. Any other answer closes the dialog.
        if(t != null && t.code == 0 && t.data != null) {
            // The join call is started from the UI thread, and its own callback then starts the
            // next screen.
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    // Passes roomId, the session id from the response, the user account, the fixed
                    // string "HB" and false, in that order.
                    CCAtlasClient.getInstance().join(roomId, t.data.sessionid, userAcount, "HB", false, object : CCAtlasCallBack<CCInteractBean> {
                        override fun onSuccess(ccInteractBean: CCInteractBean?) {
                            activity.submitUserLespriodRecord(id, mockExamId)
                            activity.startActivity(Intent(activity, ClassRoomActivity::class.java).putExtra("teacherId", teacherId).putExtra("classTitle",classTitle).putExtra("isMock", true).putExtra("lesperiodId",lesperiodId))
                            if(activity.customeDialog != null) {
                                activity.customeDialog!!.dismiss()
                            }
                        }
                        // The error code and message are ignored, so the user stays on the sign
                        // screen with the dialog closed.
                        override fun onFailure(errCode: Int, errMsg: String?) {
                            if(activity.customeDialog != null) {
                                activity.customeDialog!!.dismiss()
                            }
                        }
                    })
                }
            })
        } else {
            // A safe call gives the same effect as the explicit null checks used elsewhere in this
            // file.
            activity.customeDialog?.dismiss()
        }
    }
}
