package com.bridalor.ykxtapp.entity

/**
 * A single value about a class's interview lessons: the bookings left (getUserInteractNumber) or how
 * the reminder switch shows (showUserMiniClazzNotice: "1" hidden, "2" off, "3" on).
 */
class MiniClazzNoticeBean(
    val code: Int = 0,
    val data: String? = null
)
