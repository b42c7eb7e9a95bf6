package com.bridalor.ykxtapp.entity

/**
 * Whether the user has collected a question: data "1" collected, anything else not.
 */
class ExamCollectStatusBean(
    var code: Int = 0,
    var message: String? = null,
    var data: String? = null
)
