package com.bridalor.ykxtapp.event

/**
 * Description: 取消点赞
 */
public class SayUnPraiseEvent(var id:String, var numPraiseReal:String)
