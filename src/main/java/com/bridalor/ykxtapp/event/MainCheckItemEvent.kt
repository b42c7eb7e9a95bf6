package com.bridalor.ykxtapp.event

/**
 * Asks MainActivity to switch to the tab at position.
 */
class MainCheckItemEvent(var position: Int = 0)
