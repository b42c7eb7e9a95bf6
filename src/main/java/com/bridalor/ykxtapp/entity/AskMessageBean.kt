/*
 * Nested data classes only store values and run no logic: an outer object with code, message, path
 * and timestamp wraps a Data block, whose records list holds RecordBean entries.
 */
package com.bridalor.ykxtapp.entity

data class AskMessageBean(
    val code: Int,
    val data: Data,
    val extra: Extra,
    val message: String,
    val path: String,
    val timestamp: String
) {
    data class Data(
        val current: String,
        val pages: Int,
        val records: List<RecordBean>,
        val searchCount: String,
        val size: String,
        val total: String
    ) {
        /**
         * Every field has a default, so RecordBean() builds with no arguments; only isShowComment,
         * satisfaction, isSolve and evaluate are var and can change after construction.
         */
        data class RecordBean constructor(
            var isShowComment: Boolean =false,
            val askId: String="",
            val isShowDate: String="",
            val content: String="",
            val id: String="",
            val isRead: Int=0,
            val insertDate: String="",
            val msgType: Int=0,
            val receiveNickname: String="",
            val receivePhotoUrl: String="",
            val receiveUserId: String="",
            val remarks: String="",
            val sendNickname: String="",
            val sendPhotoUrl: String="",
            val sendUserId: String="",
            val sortNum: Int=0,
            val specs: String="",
            val type: Int=0,
            var satisfaction: Int=0,
            var isSolve: Int=0,
            var evaluate: String=""
        )
    }

    /**
     * Extra declares no properties, so it carries no values.
     */
    class Extra
}
