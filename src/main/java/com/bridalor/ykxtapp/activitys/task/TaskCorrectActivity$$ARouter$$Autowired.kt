package com.bridalor.ykxtapp.activitys.task

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter loads this class by name, so it keeps the generated name. It fills the correction
// screen's @Autowired fields (the route's extras homeworkUserId and homeworkId); a missing extra
// keeps the field's default.
class `TaskCorrectActivity$$ARouter$$Autowired` : ISyringe {

  override fun inject(target: Any) {
    val substitute = target as TaskCorrectActivity
    substitute.homeworkUserId = substitute.intent.getStringExtra("homeworkUserId") ?: substitute.homeworkUserId
    substitute.homeworkId = substitute.intent.getStringExtra("homeworkId") ?: substitute.homeworkId
  }
}
