package com.bridalor.ykxtapp.event

/**
 * Posted after a rob-to-speak request succeeded, so the class lesson lists reload.
 */
class RobSuccessEvent
