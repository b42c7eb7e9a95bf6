package com.bridalor.ykxtapp.entity

/**
 * Lesson period list types; a period's teacher (appUserInfo) comes in this shape.
 */
class ListLesperiodBean {

    /**
     * The teacher of a lesson period, with the tags shown beside the name.
     */
    data class AppUserInfoBean(
        var nickname: String? = null,
        var photoUrl: String? = null,
        var appTeacherTagList: MutableList<AppTeacherTagListBean>? = null
    ) {
        data class AppTeacherTagListBean(
            var tagText: String? = null
        )
    }
}
