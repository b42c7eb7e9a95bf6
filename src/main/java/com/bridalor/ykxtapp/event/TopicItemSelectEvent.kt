package com.bridalor.ykxtapp.event

/**
 * A sub-question page chosen inside a mock material question (fatherPosition is the question's page).
 */
class TopicItemSelectEvent(var position: Int, var fatherPosition: Int)
