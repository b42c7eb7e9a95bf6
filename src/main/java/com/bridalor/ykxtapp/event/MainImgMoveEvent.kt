package com.bridalor.ykxtapp.event

/**
 * isMove is true while a list is being touched or scrolled, false when the finger lifts.
 */
class MainImgMoveEvent(var isMove: Boolean = false)
