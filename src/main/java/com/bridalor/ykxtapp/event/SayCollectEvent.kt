package com.bridalor.ykxtapp.event

/**
 * Posted when a talk post's collection changes on another screen; id names the post.
 */
class SayCollectEvent(var id: String? = null)
