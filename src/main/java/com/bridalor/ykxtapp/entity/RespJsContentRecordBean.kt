/*
 * Holds one content record as a plain mutable object. Every constructor parameter has a default,
 * so the class can be built with no arguments and then filled in field by field. Nearly all values
 * are stored as strings, counts included.
 */
package com.bridalor.ykxtapp.entity

/**
 * The three count fields (numPraiseReal, numComment, numCollectionReal) default to "0", while the
 * other strings default to empty. The only non-string fields are expanded and playStatus, which
 * start at false and 0.
 */
class RespJsContentRecordBean(
    var id: String = "",
    var type: String = "",
    var authorId: String = "",
    var authorName: String = "",
    var authorPhoto: String = "",
    var title: String = "",
    var content: String = "",
    var cover: String = "",
    var videoType: String = "",
    var publishTimeStr: String = "",
    var publish: String = "",
    var numPraiseReal: String = "0",
    var okPraise: String = "",
    var numComment: String = "0",
    var okComment: String = "",
    var numCollectionReal: String = "0",
    var okCollection: String = "",
    var videoParsingOld: String = "",
    var videoFileId: String = "",
    var videoImg: String = "",
    var videoSize: String = "",
    var videoTime: String = "",
    var videoHeight: String = "",
    var videoWidth: String = "",
    var videoParsingNew: String = "",
    var tagId: String = "",
    var tagName: String = "",
    var jssLabelIds: String = "",
    var jssLabelNames: String = "",
    var insertDateStr: String = "",
    var expanded: Boolean = false,
    var playStatus: Int = 0
)
