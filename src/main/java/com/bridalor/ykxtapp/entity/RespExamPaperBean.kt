/*
 * Models a reply whose data holds score figures, average, maximum, ranking and totleNum, all as
 * strings.
 */
package com.bridalor.ykxtapp.entity

data class RespExamPaperBean(
    var code: Int,
    var data: Data,
    var extra: String,
    var message: String,
    var path: String,
    var timestamp: String
) {
    data class Data(
        var averageScore: String,
        var maxScore: String,
        var ranking: String,
        var totleNum: String
    )
}
