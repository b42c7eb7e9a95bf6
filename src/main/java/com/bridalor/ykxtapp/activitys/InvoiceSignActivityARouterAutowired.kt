/*
 * Copies the launching intent's extras into InvoiceSignActivity's fields by key. Each extra
 * replaces its field only when present, so a missing key keeps the Kotlin default, such as
 * selectPrice "0.0" or the empty order list.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.InvoiceBeforInfo

// ARouter finds this class by name to fill the activity's @Autowired fields from its intent extras
class `InvoiceSignActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The target must be an InvoiceSignActivity; any other type throws ClassCastException
        // here.
        val substitute = target as InvoiceSignActivity
        substitute.name = substitute.intent.getStringExtra("name") ?: substitute.name
        substitute.number = substitute.intent.getStringExtra("number") ?: substitute.number
        substitute.cardType = substitute.intent.getStringExtra("cardType") ?: substitute.cardType
        substitute.signId = substitute.intent.getStringExtra("signId") ?: substitute.signId
        substitute.invoiceCategory = substitute.intent.getStringExtra("invoiceCategory") ?: substitute.invoiceCategory
        substitute.selectPrice = substitute.intent.getStringExtra("selectPrice") ?: substitute.selectPrice
        substitute.orderIds = substitute.intent.getStringExtra("orderIds") ?: substitute.orderIds

        // The list arrives as a Serializable extra; an absent key yields null, which keeps the
        // existing list.
        substitute.notSignOrderList = substitute.intent.getSerializableExtra("notSignOrderList") as ArrayList<InvoiceBeforInfo.DataBean.NotSignOrderListBean>? ?: substitute.notSignOrderList
    }
}
