/*
 * Defines mutable data classes for one response envelope: a code, message and timestamp wrap a
 * Data page, whose records list holds Record entries. Each property is declared non-nullable, and
 * the nesting mirrors the shape of the response.
 */
package com.bridalor.ykxtapp.entity

/**
 * Top-level envelope. The data property is backticked, and it carries the page payload.
 */
data class RespLogisticsListBean(
    var code: Int,
    var `data`: Data,
    var message: String,
    var timestamp: String
) {
    /**
     * All paging values, including current, pages, size and total, are typed as String, so callers
     * must parse them before doing arithmetic.
     */
    data class Data(
        var current: String,
        var optimizeCountSql: String,
        var orders: List<String>,
        var pages: String,
        var records: List<Record>,
        var searchCount: String,
        var size: String,
        var total: String
    ) {
        /**
         * One element of records. Every field is a String, codes and names alike.
         */
        data class Record(
            var addRemarks: String,
            var areaCode: String,
            var areaName: String,
            var cityCode: String,
            var cityName: String,
            var companyId: String,
            var delFlag: String,
            var detailAddress: String,
            var duty: String,
            var expressType: String,
            var expressCode: String,
            var id: String,
            var insertDate: String,
            var insertName: String,
            var lastUpdateDate: String,
            var orderId: String,
            var provinceCode: String,
            var provinceName: String,
            var receiverName: String,
            var receiverPhone: String,
            var reissueReason: String,
            var remark: String,
            var sendStatus: String,
            var shieldType: String,
            var sourceType: String,
            var userId: String
        )
    }
}
