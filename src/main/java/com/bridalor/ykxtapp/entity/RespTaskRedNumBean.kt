/*
 * Holds a response with a nullable count of unread homework users.
 */
package com.bridalor.ykxtapp.entity

data class RespTaskRedNumBean(
    var code: Int?,
    var data: Data?,
    var message: String?,
    var timestamp: String?
) {
    data class Data(
        var noReadHomeworkUserCount: Int? = 0
    )
}
