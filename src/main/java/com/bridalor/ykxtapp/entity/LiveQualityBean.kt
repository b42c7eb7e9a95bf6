package com.bridalor.ykxtapp.entity

/**
 * One line (video quality) of the live room's settings tab: the SDK's quality number, its label
 * ("线路1", ...) and whether it is the chosen one.
 */
class LiveQualityBean {
    var quality: Int = 0
    var isCheck: Boolean = false
    var desc: String = ""
}
