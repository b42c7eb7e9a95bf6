package com.bridalor.ykxtapp.event

/**
 * The teacher's model reading of the homework topic at [position] is to stop.
 */
class TeacherAudioStopEvent(var position: Int)
