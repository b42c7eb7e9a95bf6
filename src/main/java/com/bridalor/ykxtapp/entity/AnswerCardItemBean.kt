package com.bridalor.ykxtapp.entity

import java.io.Serializable

/**
 * One question on the mock exam answer card: its number (examNo), question type, status ("1"
 * right, "2" wrong, "3" or null unanswered), score, and whether it is flagged or the one shown.
 * Serializable: the card gets the list as an intent extra.
 */
class AnswerCardItemBean(
    var isTag: Boolean = false,
    var examNo: Int = 0,
    var type: Int = 0,
    var status: String? = null,
    var score: String? = null
) : Serializable {
    var isNow: Boolean = false
}
