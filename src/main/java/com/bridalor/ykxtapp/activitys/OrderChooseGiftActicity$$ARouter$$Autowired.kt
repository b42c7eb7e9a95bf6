package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to fill the activity's intent extras
class `OrderChooseGiftActicity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as OrderChooseGiftActicity
    // Missing string extras keep orderId's and skuId's current values.
    substitute.orderId = substitute.intent.getStringExtra("orderId") ?: substitute.orderId
    substitute.skuId = substitute.intent.getStringExtra("skuId") ?: substitute.skuId
    // A missing isFinish extra keeps the field's current value, false.
    substitute.isFinish = substitute.intent.getBooleanExtra("isFinish", substitute.isFinish)
  }
}
