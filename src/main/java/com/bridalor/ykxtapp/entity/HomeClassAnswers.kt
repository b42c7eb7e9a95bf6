package com.bridalor.ykxtapp.entity

/*
 * The answers the home tab's classes (CourseFragment) read under other names than the classes the
 * same ApiService methods answer with.
 */

/** getListBySkuIdAndUserId: the orders of an expired class (code, message). */
typealias RespBase = ExpiryCourseBean

/** getLesperiod: one lesson with its live teacher and room. */
typealias RespLessonBean = RespCourseLesperiodBean

/** getUserMiniClazzDoor: the mini-class doors of a class (code, message). */
typealias RespUserClassBean = ClassDoorBean

/** getUserOrder: one order (objectId the ordered class). */
typealias RespUserOrder = OrderDetailBean

/** yunCreateSessionid: the CC classroom session. */
typealias SessionIdBean = CcSessionBean
