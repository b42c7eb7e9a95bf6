package com.bridalor.ykxtapp.entity

/**
 * A running download in the download manager (DownLoadCourseFragment, DownLoadCoursewareFragment):
 * the stored row's values, and whether the row shows its check box (edit mode) and is checked.
 */
class DownLoadMangerBean {
    var classTitle: String? = null
    var skuId: String? = null
    var courseTitle: String? = null
    var courseId: String? = null
    var lesperiod: String? = null
    var lesperiodName: String? = null
    var downloadUrl: String? = null
    var filePath: String? = null
    var state: Int = 0
    var downLocation: Long = 0
    var fileSize: Long = 0
    var type: Int = 0
    var userId: String? = null
    var imageUrl: String? = null
    var keyVal: String? = null
    var isShow: Boolean = false
    var isCheck: Boolean = false
}
