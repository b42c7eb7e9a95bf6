package com.bridalor.ykxtapp.entity.requestbean

/**
 * The talk tags under one tag of the tag tree.
 */
class SayJsTagBean(
    var type: String?,
    var pid: String?,
    var tagId: String?,
    var name: String?
)
