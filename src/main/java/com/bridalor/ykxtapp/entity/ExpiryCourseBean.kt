package com.bridalor.ykxtapp.entity

/**
 * The orders of an expired class (getListBySkuIdAndUserId): orderModel 3 is an order paid in part.
 */
class ExpiryCourseBean(
    var code: Int = 0,
    var message: String? = null,
    var data: List<Data>? = null
) {
    data class Data(
        var orderModel: Int = 0
    )
}
