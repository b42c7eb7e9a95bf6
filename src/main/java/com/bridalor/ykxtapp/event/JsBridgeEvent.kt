package com.bridalor.ykxtapp.event

import com.bridalor.ykxtapp.entity.JsBridgeBean

/**
 * Description: JsBridge处理事件
 */
public class JsBridgeEvent(var jsBridgeBean: JsBridgeBean)
