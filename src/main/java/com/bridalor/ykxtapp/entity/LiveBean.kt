/*
 * Immutable data classes model a response envelope: a code, message and timestamp around a list of
 * Data entries, each of which nests one Lesperiod record. The types only hold values. Kotlin's
 * data class generates equals, hashCode, toString, copy and componentN from the constructor
 * properties, so two instances with equal fields compare equal.
 */
package com.bridalor.ykxtapp.entity

/**
 * Every property is non-nullable and has no default, so each must be supplied on construction; an
 * empty data list is allowed and simply holds no entries.
 */
data class LiveBean(
    val code: Int,
    val data: List<Data>,
    val message: String,
    val timestamp: String
) {
    /**
     * beginDate and teacherId appear both here and in the nested Lesperiod, and nothing in these
     * classes keeps the two copies in agreement.
     */
    data class Data(
        val beginDate: String,
        val greyFlag: Int,
        val lesId: String,
        val lesName: String,
        val lesperiod: Lesperiod,
        val remainAppointNum: Int,
        val tags: List<String>,
        val teacherId: String,
        val teacherName: String,
        val appointFlag: String,
        val lineFlag: String,
        val teacherPhotoUrL: String,
        val timeRangeStr: String
    ) {
        /**
         * Every field is a String, including counts and flags such as onlineNum or
         * extraAppointmentNum, so any numeric use needs explicit parsing.
         */
        data class Lesperiod(
            val assistantToken: String,
            val beginDate: String,
            val categoryId: String,
            val dataStatus: String,
            val delFlag: String,
            val endDate: String,
            val extraAppointmentNum: String,
            val id: String,
            val insertBy: String,
            val insertDate: String,
            val lastUpdateBy: String,
            val lastUpdateDate: String,
            val liveBarrage: String,
            val liveClasstype: String,
            val liveForeignPublish: String,
            val liveHostMode: String,
            val liveMaxStreams: String,
            val liveOnlineShow: String,
            val liveSchoduleSwitch: String,
            val liveTemplate: String,
            val liveUserId: String,
            val liveWarmOpen: String,
            val mediaLength: String,
            val mediaLong: String,
            val name: String,
            val onlineNum: String,
            val remarks: String,
            val replyToken: String,
            val roomId: String,
            val shelfFlag: String,
            val studentStealthToken: String,
            val studentToken: String,
            val teacherId: String,
            val teacherToken: String,
            val type: String,
            val urlLiveDownload: String,
            val urlLivePlayback: String,
            val urlLiveStudent: String,
            val urlLiveTeacher: String,
            val urlVideoBd: String,
            val urlVideoHd: String,
            val urlVideoSource: String,
            val userClassStatus: String,
            val version: String,
            val videoId: String,
            val status: String
        )
    }
}
