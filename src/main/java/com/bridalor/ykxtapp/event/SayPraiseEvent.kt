package com.bridalor.ykxtapp.event

/**
 * Description: 设置赞
 */
public class SayPraiseEvent(var id:String, var numPraiseReal:String)
