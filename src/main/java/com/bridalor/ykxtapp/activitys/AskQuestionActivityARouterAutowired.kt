package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter finds this class by name to fill AskQuestionActivity's @Autowired fields from its
 * intent extras (the route's askIntentType, an int, and mAskId, a string); an absent extra keeps
 * the field's declared default.
 */
class `AskQuestionActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as AskQuestionActivity
        substitute.askIntentType = substitute.intent.getIntExtra("askIntentType", substitute.askIntentType)
        substitute.mAskId = substitute.intent.getStringExtra("mAskId") ?: substitute.mAskId
    }
}
