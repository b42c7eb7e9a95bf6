/*
 * Paged content-list query; page must be passed, limit defaults to "20", and both filters default
 * to null.
 */
package com.bridalor.ykxtapp.entity.requestbean

class AppJsContentListBean(
    var page:String?,
    var limit:String? = "20",
    var jssLabelId:String? = null,
    var tagId:String? = null
)
