package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean

// ARouter looks this class up by the activity's name plus "$$ARouter$$Autowired"
class `InvoicePersonalActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null

	/** Called through ARouter.inject in initView: copies the route's extras into the fields; an absent one keeps its default. */
	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as InvoicePersonalActivity
		substitute.invoiceCategory = substitute.intent.getStringExtra("invoiceCategory") ?: substitute.invoiceCategory
		substitute.invoiceCustName = substitute.intent.getStringExtra("invoiceCustName") ?: substitute.invoiceCustName
		substitute.orderIds = substitute.intent.getStringExtra("orderIds") ?: substitute.orderIds
		substitute.selectPrice = substitute.intent.getStringExtra("selectPrice") ?: substitute.selectPrice
		substitute.invoiceBean = substitute.intent.getParcelableExtra<InvoiceHistoryBean.DataBean.RecordsBean>("invoiceBean")
	}
}
