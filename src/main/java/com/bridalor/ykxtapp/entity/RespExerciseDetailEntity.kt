package com.bridalor.ykxtapp.entity

/**
 * The answer to collecting or un-collecting a question (TakingExamActivity.userCollect): only its
 * code is read ("0" on success).
 */
class RespExerciseDetailEntity(
    var code: String? = null,
    var message: String? = null
)
