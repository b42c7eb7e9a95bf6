/*
 * Holds a response envelope made of a status code, a message, a timestamp and a list of item
 * records. It is plain data with no behaviour beyond what Kotlin generates for data classes, and
 * the only mutable value is a selection flag on each record.
 */
package com.bridalor.ykxtapp.entity

/**
 * Equality, hashCode and copy() cover all four properties, so two envelopes whose record lists are
 * equal compare equal. No property is nullable.
 */
data class BeanGiftList(val code: Int, val data: List<Data>, val message: String, val timestamp: String) {

    /**
     * isChoose is the only var, and it sits in the primary constructor. Changing it alters
     * equals() and hashCode(), so a record held in a HashSet or used as a map key may not be found
     * after the change. giftList is typed List<Any>, so its elements have no compile-time type.
     */
    data class Data(
        val abstracts: String,
        val actType: Int,
        val addressRequiredFlag: Int,
        val applauseRateBase: String,
        val buyersBase: Int,
        val buyersReal: Int,
        val categoryId: String,
        val categoryKeyValJson: String,
        val crmChannelProject: Int,
        val crmClassType: Int,
        val crmExamTime: String,
        val crmLevel: Int,
        val crmPrice: Double,
        val crmProject: Int,
        val delFlag: Int,
        val endsaleTime: String,
        val expressType: Int,
        val favourFlag: Int,
        val giftList: List<Any>,
        val id: String,
        val image: String,
        val indexFlag: Int,
        val insertBy: String,
        val insertDate: String,
        val keyValJson: String,
        val lastUpdateBy: String,
        val lastUpdateDate: String,
        val lessionTotal: Int,
        val logisticsBagId: String,
        val meetLessionTotal: Int,
        val notice: String,
        val points: Int,
        val presaleTime: String,
        val priceMin: String,
        val priceSale: String,
        val priceView: String,
        val projectId: String,
        val publishFlag: Int,
        val pushExpress: Int,
        val remarks: String,
        val service: String,
        val showFlag: Int,
        val skuCode: String,
        val skuName: String,
        val sortNum: Int,
        val spuId: String,
        val spuImageText: String,
        val summary: String,
        val teachers: String,
        val validityType: Int,
        val have: Int,
        var isChoose : Boolean,
        val version: Int
    )
}
