package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter loads this class by name (the injector its compiler makes for InterviewDetailActivity's
// @Autowired fields), so it keeps the generated name.
class `InterviewDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as InterviewDetailActivity
        substitute.lesperiodId = substitute.intent.getStringExtra("lesperiodId") ?: substitute.lesperiodId
        substitute.skuId = substitute.intent.getStringExtra("skuId") ?: substitute.skuId
    }
}
