package com.bridalor.ykxtapp.activitys.task

import com.alibaba.android.arouter.facade.template.ISyringe
import com.bridalor.ykxtapp.entity.RespTaskDetailBean

// ARouter loads this class by name, so it keeps the generated name. It fills the preview's
// homeworkUserId and taskDetailBeanList from the route's extras (the route table's parameters, the
// list as a serializable one); a missing extra keeps the field's default.
class `TaskPreViewActivity$$ARouter$$Autowired` : ISyringe {

  @Suppress("UNCHECKED_CAST")
  override fun inject(target: Any) {
    val substitute = target as TaskPreViewActivity
    substitute.homeworkUserId = substitute.intent.getStringExtra("homeworkUserId") ?: substitute.homeworkUserId
    substitute.taskDetailBeanList = substitute.intent.getSerializableExtra("taskDetailBeanList")
        as? ArrayList<RespTaskDetailBean.Data.HomeworkTopic> ?: substitute.taskDetailBeanList
  }
}
