package com.bridalor.ykxtapp.entity

/**
 * An answer whose data is a plain value or list (the written tab's chapters and lessons).
 */
open class BaseResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
)
