/*
 * Immutable data classes mirror a nested response: an outer envelope with a status code, message
 * and timestamp wraps one page of results, and each result record nests one detail object. They
 * hold no logic beyond the equals, hashCode, copy and toString that Kotlin generates, so callers
 * read fields from envelope to page to record to detail. Every property is non-null, and even
 * numeric-looking values are typed as String.
 */
package com.bridalor.ykxtapp.entity

/**
 * The backticks let the property take the name data, the same word as the class modifier.
 */
data class InterviewClassBean(
    val code: Int,
    val `data`: Data,
    val message: String,
    val timestamp: String
) {
    /**
     * The paging values current, pages, size and total are strings, so arithmetic on them needs a
     * conversion such as toInt, which throws on non-numeric text.
     */
    data class Data(
        val current: String,
        val pages: String,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: String,
        val total: String
    ) {
        /**
         * Since tags is a non-null List, a record with no tags should carry an empty list.
         */
        data class Record(
            val beginDate: String,
            val greyFlag: String,
            val lesId: String,
            val lesName: String,
            val lesperiod: Lesperiod,
            val remainAppointNum: String,
            val appointFlag: String,
            val lineFlag: String,
            val teacherId: String,
            val teacherName: String,
            val teacherPhotoUrL: String,
            val timeRangeStr: String,
            val tags:List<String>
        ) {
            /**
             * The beginDate and teacherId fields here repeat names on Record, but they are
             * separate fields with no code keeping them equal.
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
}
