package com.bridalor.ykxtapp.entity

/**
 * The public lessons of the home page (getIndexPcourseNew), with their teacher and whether the
 * user has booked them.
 */
class PublicCourseBean {
    val code: Int = 0
    val data: List<DataBean>? = null

    class DataBean {
        val skuId: String = ""
        val skuName: String = ""
        val lesperodId: String = ""
        val beginLesperiod: String = ""
        /** "20" live now, "30"/"40" replay */
        val status: String? = null
        /** 1, 4, 5, 6 live kinds; 2 recorded */
        val lesperoidType: Int = 0
        var buyers: Int = 0
        var isOrderFlag: Boolean = false
        val recommendSortNum: Int = 0
        val teacherList: List<TeacherBean>? = null
    }

    class TeacherBean {
        val nickname: String? = null
        val photoUrl: String? = null
        val appTeacherTagList: List<TagBean> = ArrayList()
    }

    class TagBean {
        val tagText: String? = null
    }
}
