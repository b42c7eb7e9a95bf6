package com.bridalor.ykxtapp.event

/**
 * A class was taken out of the collection (course page), so the collected-classes list reloads.
 */
class CancelCollectEvent
