package com.bridalor.ykxtapp.event

/**
 * Description: 刷新积分卡片
 */
public class IntegralDoCardEvent
