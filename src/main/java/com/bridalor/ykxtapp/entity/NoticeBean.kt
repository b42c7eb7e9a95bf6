package com.bridalor.ykxtapp.entity

/**
 * The notices of a class (getListBySkuId), newest first.
 */
class NoticeBean(
    val code: Int = 0,
    val message: String? = null,
    val data: List<DataBean>? = null
) {
    data class DataBean(
        val noticeContent: String? = null
    )
}
