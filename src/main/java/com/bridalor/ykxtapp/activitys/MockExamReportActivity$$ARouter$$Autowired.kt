/*
 * Copies the report activity's route extras from its launching intent into its public fields, each
 * under the key of the same name; MockExamReportActivity runs it through ARouter's inject call.
 */
package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MockExamReportActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException for any target that is not MockExamReportActivity.
    val substitute = target as MockExamReportActivity
    // getStringExtra returns null for a missing key, so the elvis keeps the field's current value,
    // an empty string by default.
    substitute.endTime = substitute.intent.getStringExtra("endTime") ?: substitute.endTime
    substitute.examPaperTitle = substitute.intent.getStringExtra("examPaperTitle") ?: substitute.examPaperTitle
    substitute.startTime = substitute.intent.getStringExtra("startTime") ?: substitute.startTime
    substitute.id = substitute.intent.getStringExtra("id") ?: substitute.id
    substitute.mockExamPaperId = substitute.intent.getStringExtra("mockExamPaperId") ?: substitute.mockExamPaperId
  }
}
