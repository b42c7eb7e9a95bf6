package com.bridalor.ykxtapp.entity

/**
 * The payload of a push: type "1"/"2" a lesson (not public / public), "7" an agreement to sign,
 * "8" an order.
 */
class PushBean {
    var type: String? = null
    var lesperiodId: String? = null
    var skuId: String? = null
    var orderId: String? = null
    var spuType: String? = null
}
