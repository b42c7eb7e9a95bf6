package com.bridalor.ykxtapp.event

/**
 * Posted when an invoice request ends; isCloseTag asks the order choice to close as well.
 */
class InvoiceSuccessCloseEvent(var isCloseTag: Boolean)
