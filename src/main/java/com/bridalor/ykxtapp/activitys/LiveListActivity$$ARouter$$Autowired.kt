package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this class by name, so it keeps the generated name. It fills the class live list's
// @Autowired fields (the route's extras skuId, hasWritten, hasMeet, hasInterveiw); a missing extra
// keeps the field's default.
class `LiveListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LiveListActivity
    substitute.skuId = substitute.intent.getStringExtra("skuId") ?: substitute.skuId
    substitute.hasWritten = substitute.intent.getBooleanExtra("hasWritten", substitute.hasWritten)
    substitute.hasMeet = substitute.intent.getBooleanExtra("hasMeet", substitute.hasMeet)
    substitute.hasInterveiw = substitute.intent.getBooleanExtra("hasInterveiw", substitute.hasInterveiw)
  }
}
