package com.bridalor.ykxtapp.event

/**
 * Posted by the spec windows when the choices narrow to one sku, so its detail is loaded.
 */
class SkuRefreshEvent(var id: String = "")
