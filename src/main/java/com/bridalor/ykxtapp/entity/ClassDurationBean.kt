package com.bridalor.ykxtapp.entity

/**
 * A class's study progress (fractions as strings) and study time in seconds, written and interview.
 */
class ClassDurationBean {
    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    data class Data(
        var percentage: String? = null,
        var grossDuration: String? = null,
        var percentageMeet: String? = null,
        var grossDurationMeet: String? = null
    )
}
