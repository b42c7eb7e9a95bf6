/*
 * Immutable data classes model an ask-order response: code, message, path and timestamp wrap one
 * Data order whose askOrderTerms list holds its line items.
 */
package com.bridalor.ykxtapp.entity

data class AskOrderBean(
    val code: Int,
    val `data`: Data,
    val extra: Extra,
    val message: String,
    val path: String,
    val timestamp: String
) {
    /**
     * Prices such as payPrice are kept as String, so any arithmetic on them needs parsing first.
     */
    data class Data(
        val askOrderTerms: List<AskOrderTerm>,
        val id: String,
        val merchantBody: String,
        val merchantId: String,
        val merchantNo: String,
        val nickname: String,
        val number: Int,
        val openId: String,
        val outOrderId: String,
        val payPrice: String,
        val payTime: String,
        val payType: Int,
        val phone: String,
        val productName: String,
        val spocOrderNumber: String,
        val state: Int,
        val times: Int,
        val totalPayPrice: String,
        val tradeNo: String,
        val userId: String
    ) {
        /**
         * Each term points back to its order through orderId.
         */
        data class AskOrderTerm(
            val buyNumber: Int,
            val id: String,
            val orderId: String,
            val payType: Int,
            val priceSingle: String,
            val priceTotle: String,
            val productId: String,
            val productTitle: String,
            val timesSingle: Int,
            val timesTotle: Int,
            val userId: String
        )
    }

    /**
     * Extra has no properties and, not being a data class, compares by identity.
     */
    class Extra
}
