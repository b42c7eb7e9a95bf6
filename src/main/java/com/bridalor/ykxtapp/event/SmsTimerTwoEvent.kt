package com.bridalor.ykxtapp.event

/**
 * The new-phone code countdown (App.second2) at a new second: 59 down to 1, then 60 when it is over.
 */
class SmsTimerTwoEvent(var position: Int = 60)
