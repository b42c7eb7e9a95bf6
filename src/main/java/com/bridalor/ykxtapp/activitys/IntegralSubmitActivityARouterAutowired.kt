/*
 * Copies the launching Intent's extras into IntegralSubmitActivity's @Autowired fields when
 * ARouter.inject is called on that activity. Each string field is replaced only when its extra is
 * present, so an absent extra keeps the current value.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name "<target class>$$ARouter$$Autowired"
class `IntegralSubmitActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as IntegralSubmitActivity
        // A missing extra keeps the field's "" default.
        substitute.goodsId = (substitute.intent.getStringExtra("goodsId")) ?: substitute.goodsId
        substitute.goodsImg = (substitute.intent.getStringExtra("goodsImg")) ?: substitute.goodsImg
        substitute.goodsName = (substitute.intent.getStringExtra("goodsName")) ?: substitute.goodsName
        // The fallback is the field's current value, which is 0 unless it was set earlier.
        substitute.pointNum = (substitute.intent.getIntExtra(
            "pointNum",
            substitute.pointNum
        ))
    }
}
