/*
 * Request body carrying one comment id, which stays null unless set.
 */
package com.bridalor.ykxtapp.entity.requestbean

class AddJsUserCommentBean(
    var commentId:String?=null
)
