package com.bridalor.ykxtapp.entity

/**
 * One playback speed of the players' speed picker: its label ("1.25x") and whether it is the
 * current one.
 */
class SpeedBean(
    var title: String = "",
    var isCheck: Boolean = false
)
