package com.bridalor.ykxtapp.entity

/**
 * The lessons of a class with the user's progress and after-class homework
 * (listLesperiodBySkuIdAndUserId).
 */
class RespSpecialClassBean {
    var code: Int = 0
    var message: String? = null
    var data: List<DataBean>? = null

    /**
     * type "1"/"4"/"5"/"6" live lessons (status "20" live, "30"/"40" replay), "2" recorded;
     * workStatus "0" no homework, "1" to do, "2" to mark, "3" marking, "4" marked.
     */
    data class DataBean(
        val id: String = "",
        val name: String = "",
        val type: String? = null,
        val status: String? = null,
        val beginDate: String? = null,
        val endDate: String? = null,
        val insertDate: String? = null,
        val percentage: String? = null,
        val isExistDoc: String? = null,
        val workStatus: String? = null,
        val workProgress: String? = null,
        val examPaperId: String? = null,
        val userExamPaperId: String? = null,
        val teacherId: String? = null,
        val urlLiveStudent: String? = null,
        val urlLivePlayback: String? = null,
        val urlVideoBd: String? = null,
        val urlVideoHd: String? = null,
        val urlVideoSource: String? = null
    )
}
