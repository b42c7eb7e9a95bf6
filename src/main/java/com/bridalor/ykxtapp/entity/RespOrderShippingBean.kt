/*
 * Models an order-shipping response: a status code, message, path and timestamp around one nested
 * Data record.
 */
package com.bridalor.ykxtapp.entity

data class RespOrderShippingBean(
    var code: Int,
    var data: Data,
    var extra: String,
    var message: String,
    var path: String,
    var timestamp: String
) {
    /**
     * Every field is declared as a non-null String, including the dates and the flag.
     */
    data class Data(
        var content: String,
        var delFlag: String,
        var id: String,
        var insertBy: String,
        var insertDate: String,
        var lastUpdateBy: String,
        var lastUpdateDate: String
    )
}
