package com.bridalor.ykxtapp.event

/**
 * Posted to start self-scoring a mock exam; position is the page it starts from.
 */
class MockScoreEvent(var position: Int)
