/*
 * Fetches audit details for an order and, on a successful response with data, opens the reason
 * popup with the captured sku, price, order and pay-type values; either callback dismisses the
 * progress dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespAuditBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class GetAuditObserver(private val owner: MyOrderListActivity, private val skuId: String, private val price: String, private val orderId: String, private val payTypeFin: String, context: Context) : BaseObserver<RespAuditBean>(context) {
    override fun onFail(e: ApiException?) {
        owner.customeDialog?.dismiss()
    }

    override fun onSuccess(t: RespAuditBean?) {
        owner.customeDialog?.dismiss()
        t?.apply {
            if (code == 0 && data != null) {
                if (data!!.auditNote != null) {
                    owner.showReasonPop(data!!.auditNote!!, skuId, price, orderId, payTypeFin)
                } else {
                    // A missing auditNote is passed as an empty string so the popup still opens.
                    owner.showReasonPop("", skuId, price, orderId, payTypeFin)
                }
            } else {
                if (null != message) {
                    owner.toast(message!!)
                }
            }
        }
    }
}
