package com.bridalor.ykxtapp.event

/**
 * Posted with EventBus; carries nothing.
 */
class UpdateSupplyAgainEvent
