package com.bridalor.ykxtapp.entity

/**
 * One lesson's study progress and type as the written tab reads them (getUserLesperiodProgressVo);
 * CourseProgrressBean.DataBean, the meet tab's view of the same answer, extends it.
 */
open class CourseLesProgessBean {
    var progress: String? = null
    var type: String? = null
}
