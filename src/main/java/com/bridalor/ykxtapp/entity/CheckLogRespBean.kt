/*
 * Wraps one required Data record together with a response code, message and timestamp.
 */
package com.bridalor.ykxtapp.entity

class CheckLogRespBean(
    var code: Int = 0,
    var message: String,
    var timestamp: String,
    val data: Data
) {
    /**
     * Every field defaults to an empty string, so Data() can be built with no arguments.
     */
    data class Data(
        var id: String = "",
        var isContinuous: String = "",
        var cumulativeDay: String = "",
        var continuousDay: String = "",
        var numIntegral: String = "",
        var continuousIntegral: String = ""
    )
}
