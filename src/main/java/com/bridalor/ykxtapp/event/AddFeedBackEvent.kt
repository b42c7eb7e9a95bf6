package com.bridalor.ykxtapp.event

/**
 * Description: 添加反馈
 */
public class AddFeedBackEvent
