package com.bridalor.ykxtapp.entity

/**
 * One lesson's study progress and type as the written tab reads them (getUserLesperiodProgressVo).
 */
class CourseLesProgessBean {
    var progress: String? = null
    var type: String? = null
}
