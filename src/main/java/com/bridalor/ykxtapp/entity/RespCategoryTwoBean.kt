package com.bridalor.ykxtapp.entity

/**
 * The exam dates of the user's exam subject (listExamDateByTagId): each entry's categoryName is a
 * date such as "2026-10-24", a month such as "2026-10", or "暂无考试计划".
 */
class RespCategoryTwoBean(
    var code: Int = 0,
    var message: String = "",
    var data: List<DataBean>? = null
) {
    data class DataBean(
        var categoryName: String = ""
    )
}
