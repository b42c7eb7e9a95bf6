package com.bridalor.ykxtapp.entity

/**
 * 签到实体类
 */
class IntegralDayBean(
        var score: String,
        var isDoCard: Boolean
)
