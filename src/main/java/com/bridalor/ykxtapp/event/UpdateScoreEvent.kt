package com.bridalor.ykxtapp.event

/**
 * Description: 更新评分
 */
public class UpdateScoreEvent(var fatherPosition:Int)
