/*
 * Request body naming a content id; it has no default and may be null.
 */
package com.bridalor.ykxtapp.entity.requestbean

class AppJsContentPraiseBean(
    var contentId:String?
)
