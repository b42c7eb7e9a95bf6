/*
 * Holds a student-status response: a code, message and timestamp around one Data of profile,
 * occupation and region fields.
 */
package com.bridalor.ykxtapp.entity

class RespStudentStatusBean(
    var code: Int = 0,
    var message: String,
    var timestamp: String,
    val data: Data
) {
    /**
     * All fields default to empty strings, so Data() needs no arguments; only birthdayStr accepts
     * null.
     */
    data class Data(
        var userId: String = "",
        var account: String = "",
        var name: String = "",
        var gender: String = "",
        var birthdayStr: String? = "",
        var degree: String = "",
        var major: String = "",
        var occupationId: String = "",
        var occupationPathName: String = "",
        var nameProvince: String = "",
        var nameCity: String = "",
        var nameArea: String = "",
        var codeProvince: String = "",
        var codeCity: String = "",
        var codeArea: String = ""
    )
}
