package com.bridalor.ykxtapp.entity

/**
 * The courseware tree that the DownLevel adapters show as check lists: a course (RowsBean) holds
 * categories, each with its coursewares, and coursewares of its own. isCheck and isSpread are the
 * list's own state (checked, opened).
 */
class CourseDownInfo {
    var rows: MutableList<RowsBean>? = null

    data class RowsBean(
        var name: String? = null,
        var isCheck: Boolean = false,
        var isSpread: Boolean = false,
        var coursewareCategroyVoList: MutableList<CoursewareCategroyVoBean>? = null,
        var coursewares: MutableList<CoursewareBean>? = null
    )

    data class CoursewareCategroyVoBean(
        var name: String? = null,
        var isCheck: Boolean = false,
        var isSpread: Boolean = false,
        var coursewareList: MutableList<CoursewareBean>? = null
    )

    data class CoursewareBean(
        var name: String? = null,
        var isCheck: Boolean = false
    )
}
