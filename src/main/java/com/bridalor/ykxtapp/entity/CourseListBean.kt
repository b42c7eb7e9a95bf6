/*
 * Models a paged course-list response: an envelope with code and message wraps Data, whose records
 * list holds one Record per entry.
 */
package com.bridalor.ykxtapp.entity

data class CourseListBean(
    var code: Int,
    var data: Data,
    var message: String,
    var timestamp: String
) {
    /**
     * The paging counters are typed as strings, so callers must parse them before doing
     * arithmetic.
     */
    data class Data(
        var current: String,
        var pages: String,
        var records: List<Record>,
        var searchCount: String,
        var size: String,
        var total: String
    ) {
        data class Record(
            var expiryDate: String,
            var getMode: String,
            var id: String,
            var image: String,
            var isDisabled: String,
            var lessionTotal: String,
            var limitType: String,
            var skuName: String,
            var spuType: String
        )
    }
}
