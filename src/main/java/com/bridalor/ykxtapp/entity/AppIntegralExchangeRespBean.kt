/*
 * Models a response envelope whose data holds string paging counters and a list of goods records
 * with point, stock and shelf fields.
 */
package com.bridalor.ykxtapp.entity

/**
 * Only code has a default; data is read-only.
 */
class AppIntegralExchangeRespBean(
        var code: Int = 0,
        var message: String,
        var timestamp: String,
        val data: Data){
    data class Data(
            var current: String = "",
            var size: String = "",
            var total: String  = "",
            var records: List<Record>){
        /**
         * All fields have defaults, with goodsType 1 and exchange "0".
         */
        data class Record(
                var id: String  = "",
                var sortNum: String  = "",
                var goodsName: String  = "",
                var goodsType: Int = 1,
                var pointNum: String  = "",
                var stockNum: String  = "",
                var stockStatus: String  = "",
                var shelfStatus: String  = "",
                var goodsImg: String  = "",
                var exchange: String = "0")
    }
}
