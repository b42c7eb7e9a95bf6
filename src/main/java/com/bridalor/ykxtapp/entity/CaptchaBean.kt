/*
 * Holds a mutable response envelope whose nested Data carries the captcha code, message, evil
 * level, fetch time and request id, all as strings.
 */
package com.bridalor.ykxtapp.entity

data class CaptchaBean(
    var code: Int,
    var `data`: Data,
    var message: String,
    var timestamp: String
) {
    data class Data(
        var captchaCode: String,
        var captchaMsg: String,
        var evilLevel: String,
        var getCaptchaTime: String,
        var requestId: String
    )
}
