/*
 * Holds a response whose Data carries one phone number with its id and last-update details.
 */
package com.bridalor.ykxtapp.entity

data class RespReturnPhoneBean(
    var code: Int,
    var data: Data,
    var message: String,
    var timestamp: String
) {
    class Data(
        var id: String,
        var lastUpdateDate: String,
        var lastUpdateName: String,
        var phone: String
    )
}
