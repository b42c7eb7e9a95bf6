/*
 * Holds a paged point-change response: a status code, message and timestamp wrap a Data page,
 * whose records each give a date, description and point number.
 */
package com.bridalor.ykxtapp.entity

class AppPointGetRespBean(var code: Int = 0,
                          var message: String,
                          var timestamp: String,
                          val data: Data
) {
    /**
     * Paging values current, size and total arrive as strings and default to empty.
     */
    data class Data(var current: String = "",
                    var size: String = "",
                    var total: String = "",
                    var records: List<Record>
    ) {
        data class Record(var occurDate: String = "",
                          var changeDesc: String = "",
                          var pointNum: String = "")
    }
}
