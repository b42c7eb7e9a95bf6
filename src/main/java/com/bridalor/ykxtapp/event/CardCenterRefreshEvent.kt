package com.bridalor.ykxtapp.event

/**
 * Asks the check-in centre to reload its days (a card list closed).
 */
class CardCenterRefreshEvent
