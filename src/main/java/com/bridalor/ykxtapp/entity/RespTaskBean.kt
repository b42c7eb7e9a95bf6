/*
 * Holds a paged homework-task response: a code, message and timestamp around a Data page whose
 * records list has one Record per homework.
 */
package com.bridalor.ykxtapp.entity

class RespTaskBean(
    var code: Int,
    val message: String = "",
    var timestamp: String = "",
    var data: Data
) {
    /**
     * Page counters are strings, not numbers.
     */
    class Data(
        var current: String,
        var pages: String,
        var searchCount: String,
        var size: String,
        var total: String,
        var records: List<Record>
    ) {
        /**
         * Only status has a default ("0").
         */
        class Record(
            var homeworkId: String,
            var homeworkUserId: String,
            var homeworkName: String,
            var insertDate: String,
            var lespName: String,
            var skuName: String,
            var status: String = "0",
            var submitEndTime: String,
            var type: String,
            var userId: String
        )
    }
}
