/*
 * Response wrapper holding a status code, message, timestamp and nested data with a user id and
 * point count.
 */
package com.bridalor.ykxtapp.entity

class UserPointRespBean(
    var code:Int = 0,
    var message:String,
    var timestamp:String,
    val data: Data
) {
    data class Data(
        var userId: String = "",
        var pointNum:Int = 0
        )
}
