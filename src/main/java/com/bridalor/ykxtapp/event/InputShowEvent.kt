package com.bridalor.ykxtapp.event

/**
 * Posted by the live room while the soft keyboard is open, so the chat list scrolls to its last
 * message.
 */
class InputShowEvent
