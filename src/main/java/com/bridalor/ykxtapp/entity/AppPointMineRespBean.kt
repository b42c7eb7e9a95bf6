/*
 * Holds a paged response shaped like the point-change one, but each record also carries an express
 * number, goods name and goods type.
 */
package com.bridalor.ykxtapp.entity

class AppPointMineRespBean(var code: Int = 0,
                           var message: String,
                           var timestamp: String,
                           val data: Data
) {
    data class Data(var current: String = "",
                       var size: String = "",
                       var total: String = "",
                       var records: List<Record>
    ) {
        /**
         * goodsType is the only Int in a record and defaults to 1; the other fields default to
         * empty strings.
         */
        data class Record(var occurDate: String = "",
                          var deliverExpressNo: String = "",
                          var pointNum: String = "",
                          var goodsName: String = "",
                          var goodsType: Int = 1
        )
    }
}
