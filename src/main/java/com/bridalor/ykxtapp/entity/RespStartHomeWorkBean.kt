/*
 * Models a start-homework response whose Data record ties a homework to its lesperiodId, teacher
 * and user, with insert and update audit fields.
 */
package com.bridalor.ykxtapp.entity

/**
 * Neither class gives defaults, so every property must be passed, even as null.
 */
data class RespStartHomeWorkBean(
    var code: Int?,
    var `data`: Data?,
    var message: String?,
    var timestamp: String?
) {
    data class Data(
        var homeworkId: String?,
        var homeworkName: String?,
        var homeworkStatus: String?,
        var homeworkType: String?,
        var id: String?,
        var insertBy: String?,
        var insertDate: String?,
        var lastUpdateBy: String?,
        var lastUpdateDate: String?,
        var lesperiodId: String?,
        var nickName: String?,
        var phone: String?,
        var teacherId: String?,
        var userId: String?
    )
}
