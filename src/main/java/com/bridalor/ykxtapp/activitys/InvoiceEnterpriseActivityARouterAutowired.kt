/*
 * Generated injector that ARouter invokes for InvoiceEnterpriseActivity: it copies the intent
 * extras into the activity's @JvmField properties.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean

// ARouter looks this class up by the activity's name plus "$$ARouter$$Autowired"
class `InvoiceEnterpriseActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null

	override fun inject( target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as InvoiceEnterpriseActivity
		// Each string extra falls back to the field's current value when it is absent, so the
		// default stays in place.
		substitute.invoiceCategory = substitute.intent.getStringExtra("invoiceCategory") ?: substitute.invoiceCategory
		substitute.selectPrice = substitute.intent.getStringExtra("selectPrice") ?: substitute.selectPrice
		substitute.orderIds = substitute.intent.getStringExtra("orderIds") ?: substitute.orderIds
		// No fallback here: a missing extra leaves invoiceBean null, which means new-invoice mode.
		substitute.invoiceBean = substitute.intent.getParcelableExtra<InvoiceHistoryBean.DataBean.RecordsBean>("invoiceBean")
	}
}
