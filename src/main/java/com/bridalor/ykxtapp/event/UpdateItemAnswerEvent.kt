package com.bridalor.ykxtapp.event

/**
 * A sub-question's answer was saved (fatherPosition is the question's page).
 */
class UpdateItemAnswerEvent(var position: Int, var fatherPosition: Int)
