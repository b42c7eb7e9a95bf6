package com.bridalor.ykxtapp.event

/**
 * Description: 完成任务
 */
public class FinishTaskEvent
