package com.bridalor.ykxtapp.event

/**
 * Posted by the spec windows once one sku is chosen: id is that sku, isBuy true when the window's
 * button was a buy button rather than "确定".
 */
class CourseDetailSkuRefreshEvent(var id: String = "", var isBuy: Boolean = false)
