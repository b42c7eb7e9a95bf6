package com.bridalor.ykxtapp.event

/**
 * The SMS code countdown (App.second) at a new second: 59 down to 1, then 60 when it is over.
 */
class SmsTimerEvent(var position: Int = 60)
