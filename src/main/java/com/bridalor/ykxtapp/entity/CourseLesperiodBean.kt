package com.bridalor.ykxtapp.entity

/**
 * The documents (courseware) of a lesson (listLesperiodDocByLesperiodId); the screens open the first.
 */
class CourseLesperiodBean {
    var code: Int = 0
    var message: String? = null
    var data: List<DataBean>? = null

    data class DataBean(
        var name: String? = null,
        var url: String? = null
    )
}
