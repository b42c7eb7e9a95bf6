/*
 * Models a reply with status code, message, path and timestamp around one notice record.
 */
package com.bridalor.ykxtapp.entity

data class RespAppNoticeBean(
    var code: Int,
    var data: Data,
    var extra: String,
    var message: String,
    var path: String,
    var timestamp: String
) {
    data class Data(
        var id: String,
        var status: String,
        var notice: String
    )
}
