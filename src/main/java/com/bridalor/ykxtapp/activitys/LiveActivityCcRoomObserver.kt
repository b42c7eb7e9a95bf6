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
 * The live room's switch to the interactive classroom after a won substitute seat: with the CC
 * session it joins the room, then opens ClassRoomActivity with the lesson's extras, as the other
 * screens' room logins do. The loading dialog closes on every outcome; a failed join shows its
 * message.
 */
class LiveActivityCcRoomObserver(
    private val activity: LiveActivity,
    private val roomId: String,
    private val userAcount: String,
    private val teacherId: String,
    private val classTitle: String,
    private val lesperiodId: String,
    context: Context
) : BaseObserver<CcSessionBean>(context) {

    override fun onSuccess(t: CcSessionBean?) {
        if (t != null && t.code == 0 && t.data != null) {
            val sessionId = t.data.sessionid
            activity.runOnUiThread {
                CCAtlasClient.getInstance().join(roomId, sessionId, userAcount, "HB", false, object :
                    CCAtlasCallBack<CCInteractBean?> {
                    override fun onSuccess(ccInteractBean: CCInteractBean?) {
                        activity.startActivity(
                            Intent(activity, ClassRoomActivity::class.java)
                                .putExtra("teacherId", teacherId)
                                .putExtra("classTitle", classTitle)
                                .putExtra("lesperiodId", lesperiodId)
                                .putExtra("skuId", activity.skuId)
                        )
                        activity.customeDialog?.dismiss()
                    }

                    override fun onFailure(errCode: Int, errMsg: String?) {
                        activity.customeDialog?.dismiss()
                        errMsg?.let { activity.toast(it) }
                    }
                })
            }
        } else {
            activity.customeDialog?.dismiss()
        }
    }

    override fun onFail(e: ApiException?) {
        activity.customeDialog?.dismiss()
    }
}
