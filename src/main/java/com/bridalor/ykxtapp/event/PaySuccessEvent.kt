package com.bridalor.ykxtapp.event

/**
 * Posted after an order was paid; the course, class and order screens reload.
 */
class PaySuccessEvent
