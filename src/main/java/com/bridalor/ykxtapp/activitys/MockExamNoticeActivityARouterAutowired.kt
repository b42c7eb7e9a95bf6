package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter locates this injector by the name "<Activity>$$ARouter$$Autowired": it fills
// MockExamNoticeActivity's @Autowired fields from the extras of its route
// (/app/exam/mock/MockExamNoticeActivity: id, endTime, startTime, examPaperTitle, examPaperId,
// mockExamPaperId, all Strings). A missing extra leaves the field as it is.
class `MockExamNoticeActivity$$ARouter$$Autowired` : ISyringe {
  override fun inject(target: Any) {
    val substitute = target as MockExamNoticeActivity
    substitute.id_2 = substitute.intent.getStringExtra("id") ?: substitute.id_2
    substitute.endTime = substitute.intent.getStringExtra("endTime") ?: substitute.endTime
    substitute.startTime = substitute.intent.getStringExtra("startTime") ?: substitute.startTime
    substitute.examPaperTitle = substitute.intent.getStringExtra("examPaperTitle") ?: substitute.examPaperTitle
    substitute.examPaperId = substitute.intent.getStringExtra("examPaperId") ?: substitute.examPaperId
    substitute.mockExamPaperId = substitute.intent.getStringExtra("mockExamPaperId") ?: substitute.mockExamPaperId
  }
}
