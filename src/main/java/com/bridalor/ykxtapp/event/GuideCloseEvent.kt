package com.bridalor.ykxtapp.event

/**
 * Posted once the user has picked an exam track: the guide screens close.
 */
class GuideCloseEvent
