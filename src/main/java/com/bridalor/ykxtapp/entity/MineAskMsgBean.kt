/*
 * Immutable nested value types model a response envelope holding a status code, message, path and
 * timestamp around one page of records. Each record describes an ask and answer exchange between
 * two users, with nested message entries. Only two record counters are mutable.
 */
package com.bridalor.ykxtapp.entity

data class MineAskMsgBean(
    val code: Int,
    val `data`: Data,
    val extra: Extra,
    val message: String,
    val path: String,
    val timestamp: String
) {
    /**
     * Extra declares no properties and is not a data class, so two instances are equal only when
     * they are the same object.
     */
    class Extra

    /**
     * The paging counters current, pages, size and total are Strings, so they must be parsed
     * before any arithmetic.
     */
    data class Data(
        val current: String,
        val pages: String,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: String,
        val total: String
    ) {
        data class Record(
            val answerContent: String,
            var answerNewMsg:Int,
            val answerNickname: String,
            val answerPhone: String,
            val answerPhotoUrl: String,
            val answerTime: String,
            val answerUserId: String,
            val askContent: String,
            val askMsgOldImgs: List<AskMsgOldText>,
            val askMsgOldText: AskMsgOldText,
            var askNewMsg:Int,
            val askNickname: String,
            val askPhone: String,
            val askPhotoUrl: String,
            val askTime: String,
            val askUserId: String,
            val endType: Int,
            val evaluate: String,
            val id: String,
            val insertDate: String,
            val isShow:Int,
            val isSolve: Int,
            val lastUpdateDate: String,
            val remarks: String,
            val satisfaction: Int,
            val sortNum: Int,
            val state: Int,
            val vipFree: Int
        ) {
            /**
             * Each entry stores both sender and receiver identity fields.
             */
            data class AskMsgOldText(
                val askId: String,
                val isShowDate: String,
                val content: String,
                val id: String,
                val insertDate: String,
                val isRead: Int,
                val msgType: Int,
                val receiveNickname: String,
                val receivePhotoUrl: String,
                val receiveUserId: String,
                val remarks: String,
                val sendNickname: String,
                val sendPhotoUrl: String,
                val sendUserId: String,
                val sortNum: Int,
                val specs: String,
                val type: Int
            )
        }
    }


}
