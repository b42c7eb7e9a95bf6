package com.bridalor.ykxtapp.event

/**
 * Closes the check-in centre (the last card's finish button).
 */
class CardCenterFinishEvent
