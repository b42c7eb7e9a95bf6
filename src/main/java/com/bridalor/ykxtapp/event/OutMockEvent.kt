package com.bridalor.ykxtapp.event

/**
 * Posted when the user leaves a paused mock exam.
 */
class OutMockEvent
