package com.bridalor.ykxtapp.event

/**
 * A lesson push the user opened while the app was running: the home page opens the lesson.
 */
class AlertLiveEvent(var lesperiodId: String, var skuId: String, var isPublic: Boolean)
