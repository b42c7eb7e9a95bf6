/*
 * Models a paged reply wrapping a list of records.
 */
package com.bridalor.ykxtapp.entity

class RespJsContentBean(
        var code: Int = 0,
        var message: String,
        var timestamp: String,
        val data: Data
) {
    /**
     * Paging counters are strings defaulting to empty; records has no default and must be given.
     */
    data class Data(var current: String = "",
                    var size: String = "",
                    var total: String = "",
                    var records:List<RespJsContentRecordBean>
    )

}
