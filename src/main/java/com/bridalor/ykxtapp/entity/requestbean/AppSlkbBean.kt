/*
 * Holds a reply of code, message, timestamp and integer data; only code has a default, zero.
 */
package com.bridalor.ykxtapp.entity.requestbean

class AppSlkbBean (
    var code: Int =0,
    var message: String,
    var timestamp: String,
    val data: Int
    )
