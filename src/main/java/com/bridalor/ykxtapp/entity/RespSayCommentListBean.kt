/*
 * Models a paged comment-list response: code, message and timestamp wrap a Data page whose
 * current, size and total are kept as strings beside the comment records.
 */
package com.bridalor.ykxtapp.entity

class  RespSayCommentListBean (
    var code: Int = 0,
    var message: String,
    var timestamp: String,
    val data: Data
) {
    data class Data(
        var current: String = "",
        var size: String = "",
        var total: String = "",
        var records: List<Record>
    ) {
        /**
         * Fields default to empty strings, but numPraiseReal defaults to "0".
         */
        data class Record(
            var id: String? = "",
            var content: String? = "",
            var userId: String? = "",
            var userName: String? = "",
            var userPhoto: String? = "",
            var contentId: String? = "",
            var commentTimeStr: String? = "",
            var examine: String? = "",
            var numPraiseReal: String? = "0",
            var okPraise: String? =""


        )
    }

}
