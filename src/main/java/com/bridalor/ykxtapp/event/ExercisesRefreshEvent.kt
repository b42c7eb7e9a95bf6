package com.bridalor.ykxtapp.event

/**
 * Posted after an exercise set's answers were sent, so the lists that show it reload.
 */
class ExercisesRefreshEvent
