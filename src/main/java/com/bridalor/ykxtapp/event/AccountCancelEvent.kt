package com.bridalor.ykxtapp.event

/**
 * Posted once the server took the account cancellation and the session was cleared.
 */
class AccountCancelEvent
