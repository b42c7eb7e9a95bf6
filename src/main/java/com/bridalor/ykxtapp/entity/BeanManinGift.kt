/*
 * Holds a response as read-only values: an outer envelope with a numeric code, a message and a
 * timestamp wraps one nested Data record of order, product, payment, invoice and receiver fields.
 * Both are Kotlin data classes, so equality, hashing, toString and copy come from their
 * constructor properties.
 */
package com.bridalor.ykxtapp.entity

/**
 * Every property is non-null and read-only, so readers can use data, message and timestamp without
 * null checks, and a changed value needs a new instance, for example via copy.
 */
data class BeanManinGift(
    val code: Int,
    val `data`: Data,
    val message: String,
    val timestamp: String
) {
    /**
     * Flags and statuses are Int, amounts such as payAmt and totalAmt are Double, and dates and
     * ids are plain String.
     */
    data class Data(
        val actType: Int,
        val addressId: String,
        val auditId: String,
        val auditStatus: Int,
        val chooseGiveaway: Int,
        val classType: Int,
        val crmExamTime: String,
        val crmLevel: Int,
        val crmPrice: Double,
        val crmProject: Int,
        val delFlag: Int,
        val discountAmt: Double,
        val expressType: String,
        val finLevel: Int,
        val finSubject: Int,
        val gainType: Int,
        val id: String,
        val insertDate: String,
        val invoiceStatus: Int,
        val invoiceType: Int,
        val keyValJson: String,
        val lastUpdateDate: String,
        val linkType: Int,
        val makeInvoiceFlag: Int,
        val nickname: String,
        val operationType: Int,
        val orderModel: Int,
        val orderSn: String,
        val orderState: Int,
        val parentId: String,
        val payAmt: Double,
        val payStatus: Int,
        val payTime: String,
        val payType: String,
        val phone: String,
        val platMerchantId: String,
        val productId: String,
        val productSkuId: String,
        val productTitle: String,
        val productType: Int,
        val receiverCityCode: String,
        val receiverCityName: String,
        val receiverDetailAddress: String,
        val receiverName: String,
        val receiverPhone: String,
        val receiverProvinceCode: String,
        val receiverProvinceName: String,
        val receiverRegionCode: String,
        val receiverRegionName: String,
        val refundStatus: Int,
        val sarsType: Int,
        val sendStatus: Int,
        val sendType: Int,
        val showFlag: Int,
        val signPrice: Double,
        val signRemind: Int,
        val signType: Int,
        val skuName: String,
        val skuValText: String,
        val sourceType: Int,
        val spocOrderNumber: String,
        val totalAmt: Double,
        val userId: String,
        val validity: Int
    )
}
