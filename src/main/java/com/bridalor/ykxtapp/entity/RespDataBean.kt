package com.bridalor.ykxtapp.entity

/**
 * An answer whose data is one string (for a submitted paper, the id of its report).
 */
class RespDataBean(
    var code: Int = 0,
    var message: String = "",
    var data: String = ""
)
