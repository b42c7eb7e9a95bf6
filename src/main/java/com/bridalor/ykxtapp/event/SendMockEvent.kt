package com.bridalor.ykxtapp.event

/**
 * Asks the mock exam screen to hand in the paper.
 */
class SendMockEvent
