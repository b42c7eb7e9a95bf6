package com.bridalor.ykxtapp.entity

/**
 * One exam paper (getExamPaper): its title and total score.
 */
class ExamPaperBean(
    var code: Int = 0,
    var message: String = "",
    var data: DataBean = DataBean()
) {
    data class DataBean(
        var title: String? = null,
        var totalScore: String? = null
    )
}
