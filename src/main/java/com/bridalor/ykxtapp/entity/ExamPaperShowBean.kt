package com.bridalor.ykxtapp.entity

/**
 * The instructions of a mock exam paper (mockExampaperShow): how many parts it has and one
 * left/right line per rule.
 */
class ExamPaperShowBean(
    var code: Int = 0,
    var message: String = "",
    var data: DataBean = DataBean()
) {
    data class DataBean(
        var total: String? = null,
        var records: List<RecordsBean> = emptyList()
    ) {
        data class RecordsBean(
            var leftStr: String? = null,
            var rightStr: String? = null
        )
    }
}
