/*
 * Immutable nested value types for a purchase-record result: an envelope with status code,
 * message, path and timestamp holds one Data page, whose records hold Record entries, each with a
 * list of AskOrderTerm lines.
 */
package com.bridalor.ykxtapp.entity

data class BuyRecordBean(
    val code: Int,
    val data: Data,
    val extra: Extra,
    val message: String,
    val path: String,
    val timestamp: String
) {
    /**
     * Extra has no properties and is not a data class, so instances are equal only when identical,
     * which also governs equality of BuyRecordBean.
     */
    class Extra

    /**
     * current and pages are Int but size and total are String, so comparing them needs conversion.
     */
    data class Data(
        val current: Int,
        val pages: Int,
        val records: List<Record>,
        val searchCount: String,
        val size: String,
        val total: String
    ) {
        data class Record(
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
             * Line counts and prices here sit beside Record's number, times and totalPayPrice;
             * nothing checks they agree.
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
    }
}
