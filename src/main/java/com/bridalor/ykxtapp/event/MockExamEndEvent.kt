package com.bridalor.ykxtapp.event

/**
 * Posted when a mock exam's time is over.
 */
class MockExamEndEvent
