/*
 * Takes the response of a request for a CC session id and uses it to join a CC interactive room
 * through the CCAtlasClient singleton. The join is attempted only when the response is non-null,
 * has code 0 and carries data. A successful join opens ClassRoomActivity with the teacher, class
 * title, lesson period and sku. A null response, a non-zero code, a failed join and a failed
 * request each just dismiss the fragment's customeDialog, and none of them shows a message.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent

import com.bokecc.sskt.base.CCAtlasClient
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.activitys.ClassRoomActivity
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * userAcount is the account name passed to join together with the session id taken from the
 * response.
 */
class LoginToCcRoomObserver(
    private val fragment: MainFragment,
    private val roomId: String,
    private val userAcount: String,
    private val teacherId: String,
    private val classTitle: String,
    private val lesperiodId: String,
    private val skuId: String,
    context: Context?
) : BaseObserver<CcSessionBean>(context) {
    override fun onSuccess(t: CcSessionBean?) {
        if (t != null) {
            if (t.code == 0 && t.data != null) {
                // The join starts on the UI thread; if the fragment has no activity, nothing runs
                // and the dialog stays open.
                fragment.activity?.runOnUiThread {
                    //加入CC房间
                    CCAtlasClient.getInstance().join(roomId, t.data.sessionid, userAcount, "HB", false, object :
                        CCAtlasCallBack<CCInteractBean?> {

                        override fun onSuccess(ccInteractBean: CCInteractBean?) {
                            fragment.startActivity(
                                Intent(fragment.activity, ClassRoomActivity::class.java)
                                    .putExtra("teacherId", teacherId)
                                    .putExtra("classTitle", classTitle)
                                    .putExtra("lesperiodId", lesperiodId)
                                    .putExtra("skuId", skuId)
                            )
                            fragment.customeDialog?.dismiss()
                        }

                        override fun onFailure(errCode: Int, errMsg: String?) {
                            fragment.customeDialog?.dismiss()
                        }
                    })
                }

            } else {
                fragment.customeDialog?.dismiss()
            }
        } else {
            fragment.customeDialog?.dismiss()
        }
    }

    override fun onFail(e: ApiException?) {
        fragment.customeDialog?.dismiss()
    }
}
