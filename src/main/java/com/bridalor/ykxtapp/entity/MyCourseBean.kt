package com.bridalor.ykxtapp.entity

/**
 * One course of finished downloads, as the download lists and the offline players' catalogues show
 * it: its lessons or files, whether it is opened (isCheck) and checked for deletion (isSelect).
 */
class MyCourseBean(
    var isCheck: Boolean = false,
    var isSelect: Boolean = false,
    var dataList: MutableList<MyCourseLessonBean> = mutableListOf()
)
