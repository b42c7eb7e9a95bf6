package com.bridalor.ykxtapp.activitys.task

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter loads this class by name, so it keeps the generated name. It fills the homework screen's
// homeworkId from the route's extra of that name (the route table's parameter); a missing extra
// keeps the field's default.
class `DoTaskActivity$$ARouter$$Autowired` : ISyringe {

  override fun inject(target: Any) {
    val substitute = target as DoTaskActivity
    substitute.homeworkId = substitute.intent.getStringExtra("homeworkId") ?: substitute.homeworkId
  }
}
