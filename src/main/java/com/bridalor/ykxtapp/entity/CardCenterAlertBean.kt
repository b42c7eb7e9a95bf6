package com.bridalor.ykxtapp.entity

/**
 * The user's daily check-in reminder (getUserRemind): data is null while no reminder is set.
 */
class CardCenterAlertBean(
    var code: Int = 0,
    var data: Any? = null
)
