/*
 * Holds nullable, editable student details with string defaults; occupationId alone has no
 * default, so every construction must pass it.
 */
package com.bridalor.ykxtapp.entity

class StudentStatusBean(
    var name: String? = "",
    var gender: String? = "3",
    var birthday: String? = "",
    var degree: String? = "1",
    var major: String? = "",
    var occupationId: String?,
    var nameProvince: String? = "",
    var nameCity: String? = "",
    var nameArea: String? = "",
    var codeProvince: String? = "",
    var codeCity: String? = "",
    var codeArea: String? = ""
)
