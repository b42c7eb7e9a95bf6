/*
 * Copies intent extras into the autowired fields of MockAnswerCardActivity when that activity
 * calls ARouter inject. The Int and Boolean fields keep their current values if an extra is
 * absent, while answerList is cast directly from the serializable "answerList" extra.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.AnswerCardItemBean

// ARouter locates this injector by the name "<Activity>$$ARouter$$Autowired"
class `MockAnswerCardActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MockAnswerCardActivity
    substitute.mockType= substitute.intent.getIntExtra("mockType", substitute.mockType)
    substitute.isScore= substitute.intent.getBooleanExtra("isScore", substitute.isScore)
    substitute.topicPosition= substitute.intent.getIntExtra("topicPosition", substitute.topicPosition)
    substitute.answerList = substitute.intent.getSerializableExtra("answerList") as ArrayList<AnswerCardItemBean>
  }
}
