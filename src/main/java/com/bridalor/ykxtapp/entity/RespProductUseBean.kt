package com.bridalor.ykxtapp.entity

/**
 * The SKUs of a product that can be chosen (getAbleValSet): keyValJson maps each dimension id to
 * the value id the SKU has, as a JSON object.
 */
class RespProductUseBean(
    var code: Int = 0,
    var message: String? = null,
    var timestamp: String = "",
    var data: List<DataBean> = ArrayList()
) {
    data class DataBean(
        var id: String = "",
        var keyValJson: String = ""
    )
}
