package com.bridalor.ykxtapp.entity

/**
 * The papers of one exercise bank, as JobListActivity lists them: name, answered and total
 * counts, and the paper's status.
 */
class RespExecBankPaperBean {
    data class ListBean(
        var examName: String? = null,
        var answerNumber: Int? = null,
        var execTotal: Int? = null,
        var examPaperStatus: Int = 0
    )
}
