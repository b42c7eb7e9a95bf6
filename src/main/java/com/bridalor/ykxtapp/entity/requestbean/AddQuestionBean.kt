/*
 * Question request body; its four nullable fields have no defaults, so each must be passed.
 */
package com.bridalor.ykxtapp.entity.requestbean

class AddQuestionBean(
    var type: Int?,
    var questionContent: String?,
    var questionPhoto: String?,
    var phoneZcyx:String?
)
