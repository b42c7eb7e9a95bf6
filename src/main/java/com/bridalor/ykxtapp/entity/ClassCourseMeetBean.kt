/*
 * Response envelope whose data is a single ClassCourseBean.DataBean.RecordsBean, with code,
 * message and timestamp.
 */
package com.bridalor.ykxtapp.entity

data class ClassCourseMeetBean(
    val code: Int,
    val data: ClassCourseBean.DataBean.RecordsBean,
    val message: String,
    val timestamp: String
)
