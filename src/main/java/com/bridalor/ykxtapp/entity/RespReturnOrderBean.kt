package com.bridalor.ykxtapp.entity

/**
 *  退货接口实体类
 */
data class RespReturnOrderBean(
    var code: Int,
    var data: RefundBean,
    var message: String,
    var timestamp: String
)
