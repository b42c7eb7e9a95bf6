/*
 * Joins the live interactive room once a session exists, then opens ClassRoomActivity.
 * LoginToCcRoomObserver posts it to the UI thread with the session response. Room id, account and
 * class details are read from the observer, and the activity's waiting dialog is closed on both
 * success and failure.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.entity.CcSessionBean

class JoinCcRoomRunnable(private  val observer: LoginToCcRoomObserver,private val session: CcSessionBean) : Runnable{

    override fun run() {
        observer.activity.mCCAtlasClient?.let {
            // session.data is non-null here because the observer posts this runnable only after
            // checking that data exists. If the activity has no client, nothing runs and the
            // dialog stays open.
            it.join(observer.roomId, session.data!!.sessionid, observer.userAcount, "HB", false,
                    object : CCAtlasCallBack<CCInteractBean> {
                        override fun onSuccess(ccInteractBean: CCInteractBean?) {
                            observer.activity.startActivity(Intent(observer.activity, ClassRoomActivity::class.java)
                                    .putExtra("teacherId",observer.teacherId)
                                    .putExtra("classTitle",observer.classTitle)
                                    .putExtra("lesperiodId",observer.lesperiodId)
                                    .putExtra("skuId",observer.activity.skuId))
                            observer.activity.customeDialog?.dismiss()
                        }

                        override fun onFailure(errCode: Int, errMsg: String?) {
                            observer.activity.customeDialog?.dismiss()
                            errMsg?.let {
                                observer.activity.toast(it)
                            }
                        }
                    })
        }
    }
}
