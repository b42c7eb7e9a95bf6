package com.bridalor.ykxtapp.entity.requestbean

/**
 * One page of the comments of a talk post.
 */
class AppJsCommentListBean(
    var page: String?,
    var limit: String? = "20",
    var contentId: String? = null
)
