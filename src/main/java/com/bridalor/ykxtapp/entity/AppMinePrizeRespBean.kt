/*
 * Holds a parsed response for a paged list of prize records: a status code, message and timestamp
 * wrap one page of records with prize, delivery, receiver and point fields.
 */
package com.bridalor.ykxtapp.entity

/**
 * Only code has a default, so message, timestamp and data must be supplied on construction.
 */
class AppMinePrizeRespBean(
    var code: Int = 0,
    var message: String,
    var timestamp: String,
    val data: Data
) {
    /**
     * The paging values are kept as strings, not numbers, and records has no default.
     */
    data class Data(
            var current: String="",
            var size: String="",
            var total: String="",
            var records: MutableList<Record>
    ){
        data class Record(
                var drawDate: String="",
                var prizeName: String="",
                var prizeType: Int=1,

                var addressId: String="", // 收货地址id
                var deliverExpressNo: String="", //快递单号

                var receiverName: String="",  //收货人姓名
                var receiverPhone: String="",  //  收货人手机号
                var receiverProvince: String="",  //   收货人省份
                var receiverCity: String="",  //   收货人城市
                var receiverDetailAddress: String="",  //   收货人详细地址
                var receiverRegion: String="",  //   收货人地区
                var pointNum: String="",  //  需要积分数
                var consumePointNum: String="",  //  已消耗的积分
                var id: String=""
        )
    }
}
