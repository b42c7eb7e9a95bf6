package com.bridalor.ykxtapp.event

/**
 * The teacher's model reading of the homework topic at [position] is to play.
 */
class TeacherAudioStartEvent(var position: Int)
