/*
 * Copies intent extras into InvoiceAgreementActivity's public fields when ARouter injects it. A
 * missing string extra keeps the field's current value. The order list is read as a Serializable
 * and cast, so a missing extra sets it to null.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.InvoiceBeforInfo

class `InvoiceAgreementActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an InvoiceAgreementActivity; any other type fails this cast with
        // ClassCastException.
        val substitute = target as InvoiceAgreementActivity
        // A missing extra keeps the field's default.
        substitute.invoiceCategory = substitute.intent.getStringExtra("invoiceCategory") ?: substitute.invoiceCategory
        substitute.orderIds = substitute.intent.getStringExtra("orderIds") ?: substitute.orderIds
        substitute.selectPrice = substitute.intent.getStringExtra("selectPrice") ?: substitute.selectPrice
        // Unlike the strings above, this field has no fallback to its default.
        substitute.notSignOrderList = substitute.intent.getSerializableExtra("notSignOrderList") as ArrayList<InvoiceBeforInfo.DataBean.NotSignOrderListBean>?
    }

}
