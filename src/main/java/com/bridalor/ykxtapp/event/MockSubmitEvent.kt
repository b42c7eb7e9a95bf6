package com.bridalor.ykxtapp.event

/**
 * Posted once a mock exam paper has been handed in.
 */
class MockSubmitEvent
