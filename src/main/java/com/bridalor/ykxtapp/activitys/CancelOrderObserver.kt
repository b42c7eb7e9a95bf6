/*
 * Applies the result of a cancel request to one row of the order list, and always dismisses the
 * progress dialog first, on success or failure.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class CancelOrderObserver(private val owner: MyOrderListActivity, private val position: Int, context: Context) : BaseObserver<RespBaseInfo>(context) {
    override fun onFail(e: ApiException?) {
        owner.customeDialog?.dismiss()
    }

    override fun onSuccess(t: RespBaseInfo?) {
        owner.customeDialog?.dismiss()
        t?.apply {
            if (code == 0) {
                // On success the row at position is updated in place and only that item is
                // redrawn, so position must still index the same order in owner.list.
                owner.list!![position].orderState = "6"
                owner.list!![position].auditStatus = "9"
                owner.adapter?.notifyItemChanged(position)
            } else {
                if (null != message) {
                    owner.toast(message!!)
                }
            }
        }
    }
}
