package com.bridalor.ykxtapp.entity

/**
 * The user's viewing history (getListPage), a page at a time: the class, the lesson and where the
 * video stopped (seconds).
 */
class RespRecordBean(
    val code: Int = 0,
    val message: String? = null,
    val data: DataBean? = null
) {
    class DataBean(
        val records: MutableList<RecordsBean>? = null
    ) {
        class RecordsBean(
            val skuId: String = "",
            val skuName: String = "",
            val lesperiodId: String? = null,
            val lesperiodName: String = "",
            val videoCoordinate: String = ""
        )
    }
}
