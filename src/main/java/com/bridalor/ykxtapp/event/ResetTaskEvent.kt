package com.bridalor.ykxtapp.event

/**
 * Description: 重新设置任务
 */
public class ResetTaskEvent
