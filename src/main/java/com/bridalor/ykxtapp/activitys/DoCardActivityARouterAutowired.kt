package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.template.ISyringe
import com.bridalor.ykxtapp.entity.DoCardBean

// ARouter loads this class by name, so it keeps the generated name.
class `DoCardActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as DoCardActivity
        substitute.doCardBean = substitute.intent.getParcelableExtra<DoCardBean.DataBean>("doCardBean") ?: substitute.doCardBean
    }
}
