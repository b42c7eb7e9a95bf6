package com.bridalor.ykxtapp.event

/**
 * Description: 领取积分完成任务
 */
public class IntegralSuccessEvent
