package com.bridalor.ykxtapp.event

/**
 * Posted once a login finished; the login screens close and the tabs reload.
 */
class LoginSuccessEvent
