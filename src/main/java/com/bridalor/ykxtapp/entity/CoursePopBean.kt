/*
 * Response envelope whose data field names the package-level Data type, not the nested class.
 */
package com.bridalor.ykxtapp.entity

data class CoursePopBean(
    val code: Int,
    val data: com.bridalor.ykxtapp.entity.Data,
    val message: String,
    val timestamp: String
) {
    class Data
}
