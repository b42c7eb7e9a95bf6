package com.bridalor.ykxtapp.event

/**
 * Posted when the mock exam switches between night and day mode; isNight is the new mode.
 */
class MockNightEvent(var isNight: Boolean)
