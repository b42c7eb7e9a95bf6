package com.bridalor.ykxtapp.entity

/**
 * The newest parcel of the user's orders, shown as the logistics card of the Mine tab.
 */
class RespNewExpressBean(
    var code: Int = 0,
    var message: String? = null,
    var data: Data? = null
) {
    data class Data(
        var orderId: String = "",
        var expressMsg: String? = null,
        var expressStatus: String? = null,
        var order: Order? = null
    )

    data class Order(
        var orderItemList: List<OrderItem>? = null
    )

    data class OrderItem(
        var productSkuPicture: String? = null
    )
}
