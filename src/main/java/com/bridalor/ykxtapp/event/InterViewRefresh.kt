package com.bridalor.ykxtapp.event

/**
 * Asks the 1v1 tab to reload its week and lessons (after a booking changed).
 */
class InterViewRefresh
