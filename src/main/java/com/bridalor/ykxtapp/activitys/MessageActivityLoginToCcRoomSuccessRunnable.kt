/*
 * Joins the CC interactive room through the activity's mCCAtlasClient, using the session id from
 * the reply and the owner's room id and account. A successful join opens ClassRoomActivity and
 * then closes the dialog. A failed join closes the dialog and shows a toast.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.entity.CcSessionBean

class MessageActivityLoginToCcRoomSuccessRunnable(val owner: MessageActivityLoginToCcRoomObserver,val t: CcSessionBean) : Runnable {

    override fun run() {
        // The call is skipped when mCCAtlasClient is null; the session id comes from t.data, which
        // the observer has already checked is non-null.
        owner.activity.mCCAtlasClient?.join(owner.roomId, t.data.sessionid, owner.userAcount, "HB", false, object : CCAtlasCallBack<CCInteractBean> {
            // This t is the join result and hides the outer session bean; the intent uses only the
            // owner's fields.
            override fun onSuccess(t: CCInteractBean?) {
                owner.activity.startActivity(Intent(owner.activity, ClassRoomActivity::class.java)
                        .putExtra("teacherId", owner.teacherId)
                        .putExtra("classTitle", owner.classTitle)
                        .putExtra("lesperiodId", owner.lesperiodId)
                        .putExtra("skuId", owner.skuId))
                owner.activity.customeDialog?.dismiss()
            }

            override fun onFailure(errCode: Int, errMsg: String?) {
                owner.activity.customeDialog?.dismiss()
                // A toast appears only when the SDK gives an error message; errCode is not shown.
                if (errMsg != null) {
                    owner.activity.toast(errMsg)
                }
            }
        })
    }

}
