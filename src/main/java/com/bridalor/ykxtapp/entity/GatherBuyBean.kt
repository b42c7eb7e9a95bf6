/*
 * Groups a code, message, path and timestamp with a list of nested Data items and an Extra block.
 */
package com.bridalor.ykxtapp.entity

data class GatherBuyBean(
        val code: Int,
        val data: List<Data>,
        val extra: Extra,
        val message: String,
        val path: String,
        val timestamp: String
) {
    class Extra(
            val help: String,
            val payType: String,
            val vipFree: String
    )

    /**
     * Only the two price fields and buyNum can change after creation; the prices default to 0.00
     * and buyNum to 0.
     */
    data class Data(
            val id: String,
            var priceSale: String = "0.00",
            var priceView: String = "0.00",
            val times: Int,
            val title: String,
            var buyNum: Int = 0
    )

}
