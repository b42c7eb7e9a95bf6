package com.bridalor.ykxtapp.entity

/**
 * One question type's group on the mock exam answer card, with how many of it are unanswered.
 */
class AnswerCardBean(
    var type: Int = 0,
    var unAnswer: Int = 0,
    var list: ArrayList<AnswerCardItemBean>? = null
)
