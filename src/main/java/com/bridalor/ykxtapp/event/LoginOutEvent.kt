package com.bridalor.ykxtapp.event

/**
 * Posted after the user logged out and the session was cleared.
 */
class LoginOutEvent
