/*
 * Wraps a list of order records in a response envelope made of an integer code, a message and a
 * timestamp. Neither class has any logic; each is a flat set of read-only constructor properties.
 * Being data classes, both get value-based equals, hashCode, toString, copy and componentN
 * functions generated from those properties.
 */
package com.zalderen.MqsApp.entity

/**
 * All four properties are non-null and have no default values, so a direct constructor call must
 * supply every one; data is written in backticks so that exact name can be kept.
 */
data class MainOrderPopBean(
    val code: Int,
    val `data`: List<Data>,
    val message: String,
    val timestamp: String
) {
    /**
     * Every field, including amounts, prices, dates and flags, is a non-null String, so a caller
     * that needs a number or time must parse it. Generated equality compares all fields, so two
     * records with the same id but a different orderState are not equal.
     */
    data class Data(
        val actId: String,
        val actSurplusAmt: String,
        val actType: String,
        val addressId: String,
        val classType: String,
        val crmChannelProject: String,
        val crmExamTime: String,
        val crmLevel: String,
        val crmPrice: String,
        val crmProject: String,
        val delFlag: String,
        val discountAmt: String,
        val expressType: String,
        val finLevel: String,
        val finSubject: String,
        val gainType: String,
        val id: String,
        val insertDate: String,
        val invoiceStatus: String,
        val invoiceType: String,
        val keyValJson: String,
        val lastUpdateDate: String,
        val linkType: String,
        val makeInvoiceFlag: String,
        val nickname: String,
        val operationType: String,
        val orderModel: String,
        /**
         * 订单单号
         */
        val orderSn: String,
        val orderState: String,
        val originalId: String,
        val parentId: String,
        /**
         * 订单实付金额
         */
        val payAmt: String,
        val payStatus: String,
        /**
         * 手机号
         */
        val phone: String,
        val platMerchantId: String,
        val productId: String,
        val productSkuId: String,
        val productTitle: String,
        val productType: String,
        val receiverCityCode: String,
        val receiverCityName: String,
        val receiverDetailAddress: String,
        val receiverName: String,
        val receiverPhone: String,
        val receiverProvinceCode: String,
        val receiverProvinceName: String,
        val receiverRegionCode: String,
        val receiverRegionName: String,
        val refundStatus: String,
        val remark: String,
        val sarsType: String,
        val sendStatus: String,
        val sendType: String,
        val showFlag: String,
        val signPrice: String,
        val signRemind: String,
        val signType: String,
        val skuName: String,
        val skuValText: String,
        val sourceType: String,
        val spocOrderNumber: String,
        /**
         * 订单总金额
         */
        val totalAmt: String,
        val userId: String,
        val validity: String
    )
}
