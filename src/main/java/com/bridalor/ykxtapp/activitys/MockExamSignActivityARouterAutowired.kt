package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter locates this injector by the name "<Activity>$$ARouter$$Autowired": it fills
// MockExamSignActivity's mockId from the extra of its route (/app/exam/mock/MockExamSignActivity,
// param mockId, a String). A missing extra leaves the field as it is.
class `MockExamSignActivity$$ARouter$$Autowired` : ISyringe {
  override fun inject(target: Any) {
    val substitute = target as MockExamSignActivity
    substitute.mockId = substitute.intent.getStringExtra("mockId") ?: substitute.mockId
  }
}
