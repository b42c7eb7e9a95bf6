package com.bridalor.ykxtapp.entity

/**
 * The ids of a class's orders with a balance still to pay (getTailMoneyOrderList).
 */
class PayOrderBean(
    var code: Int = 0,
    var message: String? = null,
    var data: List<String>? = null
)
