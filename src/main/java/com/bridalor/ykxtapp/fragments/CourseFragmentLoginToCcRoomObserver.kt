/*
 * Handles the response that supplies a session for a CC room. With code 0 and data present, it
 * joins roomId through CCAtlasClient on the activity's UI thread. Once the join succeeds, it opens
 * ClassRoomActivity with the teacher, title, lesson period and SKU values given to the
 * constructor. In each outcome shown (server failure, non-zero code or missing data, failed join,
 * successful join) the fragment's customeDialog is dismissed.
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

class CourseFragmentLoginToCcRoomObserver(private val fragment: CourseFragment, private val roomId: String, private val userAcount: String, private val teacherId: String, private val classTitle: String, private val lesperiodId: String, private val skuId: String, context: Context) : BaseObserver<CcSessionBean>(context) {
    override fun onSuccess(t: CcSessionBean?) {
        // Both checks are needed: a non-zero code or null data skips the join and only closes the
        // dialog.
        if (t?.code == 0 && t.data != null) {
            t.data?.let {
                // The !! throws if the fragment is no longer attached to an activity when the
                // response arrives.
                fragment.activity!!.runOnUiThread {
                    // Joins with the session id from the response and the account name; the
                    // outcome arrives only through the callback below.
                    CCAtlasClient.getInstance().join(roomId, t.data!!.sessionid, userAcount, "HB", false, object : CCAtlasCallBack<CCInteractBean> {
                        override fun onSuccess(ccInteractBean: CCInteractBean) {
                            fragment.startActivity(Intent(fragment.activity, ClassRoomActivity::class.java)
                                    .putExtra("teacherId", teacherId)
                                    .putExtra("classTitle", classTitle)
                                    .putExtra("lesperiodId", lesperiodId)
                                    .putExtra("skuId", skuId))
                            fragment.customeDialog?.dismiss()
                        }

                        // A failed join closes the dialog without opening the classroom, and
                        // errCode and errMsg are not used.
                        override fun onFailure(errCode: Int, errMsg: String) {
                            fragment.customeDialog?.dismiss()
                        }
                    })
                }
            }
        } else {
            fragment.customeDialog?.dismiss()
        }
    }

    override fun onFail(e: ApiException?) {
        fragment.customeDialog?.dismiss()
    }

}
