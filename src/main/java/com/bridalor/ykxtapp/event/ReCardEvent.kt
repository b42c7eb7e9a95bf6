package com.bridalor.ykxtapp.event

/**
 * A missed check-in day was made up.
 */
class ReCardEvent
