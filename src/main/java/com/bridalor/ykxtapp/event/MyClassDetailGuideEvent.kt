package com.bridalor.ykxtapp.event

/**
 * Which tabs the class detail has (written, interview course, interview 1v1, materials), so the guide
 * overlay shows the hints that fit.
 */
class MyClassDetailGuideEvent(
    var isOneFlag: Boolean = false,
    var isTwoFlag: Boolean = false,
    var isThreeFlag: Boolean = false,
    var isFourFlag: Boolean = false
)
