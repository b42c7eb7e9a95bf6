package com.bridalor.ykxtapp.entity.requestbean

/**
 * A new comment on a talk post.
 */
class AddJsCommentBean(
    var content: String?,
    var contentId: String?
)
