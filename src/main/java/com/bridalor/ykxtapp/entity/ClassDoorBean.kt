package com.bridalor.ykxtapp.entity

/**
 * The mini-class doors of a class (getUserMiniClazzDoor): any entry marks the class as a mini class.
 */
class ClassDoorBean(
    var code: Int = 0,
    var message: String? = null,
    var data: List<Any>? = null
)
