package com.bridalor.ykxtapp.event

/**
 * A question picked on the mock answer card: position is its 1-based number.
 */
class MockAnswerCardSelectEvent(var position: Int)
