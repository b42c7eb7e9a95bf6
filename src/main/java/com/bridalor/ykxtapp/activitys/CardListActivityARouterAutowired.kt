/*
 * Fills CardListActivity's periodId, todayPeriodId, periodName and day from the launching intent's
 * string extras, keeping each field's current value when an extra is absent.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter loads this class by name, so it keeps the generated name.
class `CardListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of another type throws ClassCastException here, and a null target passes this
        // cast but throws at the !! on the next line.
        val substitute = target as CardListActivity?
        substitute!!.periodId = substitute.intent.getStringExtra("periodId") ?: substitute.periodId
        substitute.todayPeriodId = substitute.intent.getStringExtra("todayPeriodId") ?: substitute.todayPeriodId
        substitute.periodName = substitute.intent.getStringExtra("periodName") ?: substitute.periodName
        substitute.day = substitute.intent.getStringExtra("day") ?: substitute.day
    }

}
