/*
 * Holds a response code, message, timestamp and a plain string payload.
 */
package com.bridalor.ykxtapp.entity

data class AskQuestionBean(
    val code: Int,
    val `data`: String,
    val message: String,
    val timestamp: String
)
