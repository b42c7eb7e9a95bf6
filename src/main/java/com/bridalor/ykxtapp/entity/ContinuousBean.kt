package com.bridalor.ykxtapp.entity

/**
 * The streak, in days, the user would have once a missed day is made up (getContinuousByDay).
 */
class ContinuousBean(
    var code: Int = 0,
    var data: Int = 0
)
