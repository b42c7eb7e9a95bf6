package com.bridalor.ykxtapp.event

/**
 * Which parts of the first class row are visible, so the guide overlay hides its copies of the
 * others. Posted sticky.
 */
class MyClassGuideEvent(
    var isOneFlag: Boolean = false,
    var isTwoFlag: Boolean = false,
    var isThreeFlag: Boolean = false,
    var isFourFlag: Boolean = false
)
