/*
 * Response envelope whose data payload is a plain Int, alongside code, message and timestamp.
 */
package com.bridalor.ykxtapp.entity

data class CourseDetailNumBean(
    val code: Int,
    val data: Int,
    val message: String,
    val timestamp: String
)
