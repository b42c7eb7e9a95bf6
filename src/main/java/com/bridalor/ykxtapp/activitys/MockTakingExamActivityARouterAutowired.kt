package com.bridalor.ykxtapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name, so the name must stay as it is
class `MockTakingExamActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MockTakingExamActivity
        // Each field keeps its current value when its extra is absent (the exam routes don't all pass
        // every one).
        substitute.mockType = substitute.getIntent().getIntExtra("mockType", substitute.mockType)
        substitute.examPaperTitle = substitute.getIntent().getStringExtra("examPaperTitle") ?: substitute.examPaperTitle
        substitute.examPaperId = substitute.getIntent().getStringExtra("examPaperId") ?: substitute.examPaperId
        substitute.mockExamPaperId = substitute.getIntent().getStringExtra("mockExamPaperId") ?: substitute.mockExamPaperId
        substitute.endTime = substitute.getIntent().getStringExtra("endTime") ?: substitute.endTime
        substitute.startTime = substitute.getIntent().getStringExtra("startTime") ?: substitute.startTime
        substitute.reportId = substitute.getIntent().getStringExtra("reportId") ?: substitute.reportId
    }
}
