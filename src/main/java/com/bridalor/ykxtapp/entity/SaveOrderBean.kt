/*
 * Models an order-save response: a numeric code, a message and a timestamp around one Data record,
 * all immutable and non-null, so every property must be supplied at construction.
 */
package com.bridalor.ykxtapp.entity

data class SaveOrderBean(
    val code: Int,
    val data: Data,
    val message: String,
    val timestamp: String
) {
    /**
     * Joins the order record with payment-request fields; package is written in backticks because
     * it is a Kotlin keyword.
     */
    data class Data(
        val id: String,
        val insertBy: String,
        val insertDate: String,
        val lastUpdateBy: String,
        val lastUpdateDate: String,
        val lastUpdateName: String,
        val nickname: String,
        val number: String,
        val payPrice: String,
        val payType: String,
        val phone: String,
        val productName: String,
        val spocOrderNumber: String,
        val state: String,
        val times: String,
        val totalPayPrice: String,
        val userId: String,
        val payInfo: String,
        val appid: String,
        val partnerid: String,
        val prepayid: String,
        val `package`: String,
        val noncestr: String,
        val timestamp: String,
        val sign: String
    )
}
