package com.bridalor.ykxtapp.event

import com.bridalor.ykxtapp.entity.PushBean

/**
 * A push the app was started from (sticky): the home page handles it once it is up.
 */
class AlertFirstLiveEvent(var pushBean: PushBean? = null)
