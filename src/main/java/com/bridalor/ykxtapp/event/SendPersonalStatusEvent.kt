package com.bridalor.ykxtapp.event

/**
 * Description: 个人状态变化
 */
public class SendPersonalStatusEvent
