package com.bridalor.ykxtapp.event

/**
 * The WeChat payment result (the pay answer's errCode: 0 paid, -1 failed, -2 cancelled).
 */
class WeChatPayEvent(var code: Int = 0)
