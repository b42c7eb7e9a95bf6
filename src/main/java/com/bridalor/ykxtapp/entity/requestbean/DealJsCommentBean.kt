/*
 * Carries an id, content and okPraise value; each may be null and defaults to null.
 */
package com.bridalor.ykxtapp.entity.requestbean

class DealJsCommentBean (
    var id: String? = null,
    var content: String? = null,
    var okPraise: String? = null
)
