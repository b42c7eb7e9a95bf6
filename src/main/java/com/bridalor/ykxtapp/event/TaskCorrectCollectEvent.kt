package com.bridalor.ykxtapp.event

/**
 * Description: 批改集合
 */
public class TaskCorrectCollectEvent
