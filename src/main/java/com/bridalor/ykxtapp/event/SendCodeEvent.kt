package com.bridalor.ykxtapp.event

/**
 * Description: 发送验证码
 */
public class SendCodeEvent
