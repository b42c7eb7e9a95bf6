package com.bridalor.ykxtapp.entity

/**
 * An answer whose data is a plain value or list (the written tab's chapters and lessons). Open and
 * covariant in its data, so an answer class that extends it (ClassCourseItemBean,
 * CourseProgrressBean) also reads as the BaseResponse the written tab asks for.
 */
open class BaseResponse<out T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
)
