/*
 * Models a points-rules reply whose nested Data fields all default to empty strings.
 */
package com.bridalor.ykxtapp.entity

class PointRulesRespBean(
    var code: Int = 0,
    var message: String,
    var timestamp: String,
    val data: Data
) {
    data class Data(
        var id: String = "",
        var numDay: String = "",
        var numWeek: String = "",
        var textExplain: String = ""
    )
}
