/*
 * Processes the audit-note lookup for an order. On both success and failure it first dismisses the
 * activity's customeDialog, if one exists. On code 0 with data, it passes the audit note plus the
 * sku, price, order and pay-type values from construction to showReasonPop. A non-zero code shows
 * the server message through activity.toast.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespAuditBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * description:判断是否有未通过的原因
 */
class OrderDetailAuditObserver(
    private val activity: OrderDetailActivity,
    private val skuId: String,
    private val price: String,
    private val orderId: String,
    private val payTypeFin: String,
    context: Context
) : BaseObserver<RespAuditBean>(context) {


    override fun onSuccess(t: RespAuditBean?) {
        activity.customeDialog?.dismiss()
        if (t != null) {
            if (t.code == 0 && t.data != null) {
                if (t.data.auditNote != null) {
                    activity.showReasonPop(t.data.auditNote, skuId, price, orderId, payTypeFin)
                } else {
                    activity.showReasonPop(t.data.auditNote, skuId, price, orderId, payTypeFin)
                }
            } else if (t.message != null) {
                activity.toast(t.message)
            }
        }
    }

    override fun onFail(e: ApiException) {
        activity.customeDialog?.dismiss()
    }
}
