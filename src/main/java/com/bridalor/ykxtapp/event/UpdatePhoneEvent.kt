package com.bridalor.ykxtapp.event

/**
 * Posted once the bound phone number was changed.
 */
class UpdatePhoneEvent
