/*
 * Models a paged response: the envelope wraps Data, which keeps current, size and total as strings
 * beside a list of Record items.
 */
package com.bridalor.ykxtapp.entity

/**
 * @desc:     JS返回数据
 */
data class JsSayTagRespBean(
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
         * Only tagId and tagName may be null; all four default to an empty string when omitted.
         */
        data class Record(
            var id: String = "",
            var tagId: String? = "",
            var tagName: String? = "",
            var name: String = "",
        )
    }
}
