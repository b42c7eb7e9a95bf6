/*
 * Forwards a click on an order to the owning activity's getAudit, passing that order's audit id,
 * SKU id, amount, id and payTypeFin.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.entity.RespOrderListBean

class AuditClickListener(var outer: MyOrderListInitView, private var model: RespOrderListBean.DataBean.RecordsBean) : View.OnClickListener {

    override fun onClick(v: View) {
        outer.activity.getAudit(model.auditId, model.productSkuId, model.payAmt, model.id, model.payTypeFin)
    }
}
