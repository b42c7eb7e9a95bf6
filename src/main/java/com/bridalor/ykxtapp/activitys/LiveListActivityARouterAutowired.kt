package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter finds this class by name to fill LiveListActivity's @Autowired fields from its intent
 * extras (the route's skuId, a string, and hasWritten, hasMeet and hasInterveiw, booleans); an
 * absent extra keeps the field's declared default.
 */
class `LiveListActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as LiveListActivity
        substitute.skuId = substitute.intent.getStringExtra("skuId") ?: substitute.skuId
        substitute.hasWritten = substitute.intent.getBooleanExtra("hasWritten", substitute.hasWritten)
        substitute.hasMeet = substitute.intent.getBooleanExtra("hasMeet", substitute.hasMeet)
        substitute.hasInterveiw = substitute.intent.getBooleanExtra("hasInterveiw", substitute.hasInterveiw)
    }
}
