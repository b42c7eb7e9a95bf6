package com.bridalor.ykxtapp.event

/**
 * Description: 设置评论数
 */
public class SayCommentEvent(var id:String, var numComment:String)
