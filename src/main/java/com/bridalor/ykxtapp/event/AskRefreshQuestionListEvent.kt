package com.bridalor.ykxtapp.event

/**
 * Description: 刷新问题列表
 */
public class AskRefreshQuestionListEvent
