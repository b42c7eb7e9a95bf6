/*
 * Carries paging and filter numbers for a question list request.
 */
package com.bridalor.ykxtapp.entity.requestbean

/**
 * Page has no default, so every caller must pass it.
 */
class AppQuestionListBean(
    var page: String?,
    var limit: String? = "20",
    var type: Int? = null, //类|1期权c课2期权s课|
    var handleRelevant: Int? = null, //处理问题，是我发表的不是1否2是
    var handleState: Int? = null, //处理状态：1未处理2处理3驳回
    var replyOk: Int? = null //完毕回应。1未回应2回应
)
