/*
 * Models a response envelope where code, message and timestamp wrap one required Data object, and
 * all its fields are read-only.
 */
package com.bridalor.ykxtapp.entity

data class InterveiwDetailBean(
    val code: Int,
    val data: Data,
    val message: String,
    val timestamp: String
) {
    /**
     * Flag fields mix types: greyFlag is an Int, while appointFlag, lineFlag and lookFlag are
     * Strings.
     */
    data class Data(
        val beginDate: String,
        val greyFlag: Int,
        val lesId: String,
        val lesName: String,
        val teacherId: String,
        val timeRangeStr: String,
        val remainAppointNum: Int,
        val remainlineNum: Int,
        val appointFlag: String,
        val lineFlag: String,
        val lookFlag: String
    )
}
