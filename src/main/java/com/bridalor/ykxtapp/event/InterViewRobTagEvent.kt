package com.bridalor.ykxtapp.event

/**
 * Whether the 1v1 tab shows its dot: a day of the week still has places to book.
 */
class InterViewRobTagEvent(var isRobVisibility: Boolean)
