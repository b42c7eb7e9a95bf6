/*
 * Holds a response carrying a paged list of questions: the outer class keeps status code, message
 * and timestamp, Data keeps paging figures, and each Record holds one question with its reply
 * fields.
 */
package com.bridalor.ykxtapp.entity

/**
 * 提问列表
 */
class RespQuestionListBean(
    val code: Int,
    val data: Data,
    val message: String,
    val timestamp: String
) {
    /**
     * Paging counts are strings here, so callers must parse them before doing arithmetic.
     */
    data class Data(
        val current: String,
        val pages: String,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: String,
        val total: String
    ) {
        /**
         * Every field is nullable with an empty-string default, so a Record can be built with no
         * arguments.
         */
        data class Record(
            var id: String?="",
            var type: String?="",
            var questionContent: String?="",
            var questionPhoto: String?="",
            var userId: String?="",
            var nickname: String?="",
            var phoneJsw: String?="",
            var phoneZcyx:String? = "",
            var timeQuestionStr: String?="",
            var handleTimeStr: String?="",
            var handleState: String?="",
            var replyContent: String?="",
            var replyOk: String?="",
            var startNum: String?="",
            var startContent: String?="",
            var startOk: String?=""
        )
    }
}
