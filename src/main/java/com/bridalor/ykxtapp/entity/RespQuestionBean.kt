/*
 * Carries a question response: status code, message and timestamp around one read-only
 * AppQuestionBean payload.
 */
package com.bridalor.ykxtapp.entity

import com.bridalor.ykxtapp.entity.requestbean.AppQuestionBean

class RespQuestionBean(val code: Int, val data: AppQuestionBean, val message: String, val timestamp: String)
