package com.bridalor.ykxtapp.event

/**
 * How many live lessons a tab of the class's live list holds (liveType "1" written, "2" interview,
 * "3" 1v1), for its badge.
 */
class InterViewLiveNumEvent(val liveType: String, val num: Int)
