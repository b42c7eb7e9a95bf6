package com.bridalor.ykxtapp.event

/**
 * Posted by the lucky-draw result dialog to open the address picker for a prize.
 */
class IntentToAddressEvent
