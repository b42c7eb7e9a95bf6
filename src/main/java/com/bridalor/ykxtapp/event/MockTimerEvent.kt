package com.bridalor.ykxtapp.event

/**
 * The mock exam countdown: time is the milliseconds left (0 when it ran out).
 */
class MockTimerEvent(var time: Long)
