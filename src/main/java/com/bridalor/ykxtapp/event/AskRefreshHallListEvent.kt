package com.bridalor.ykxtapp.event

/**
 * Description: 刷新问答大厅列表
 */
public class AskRefreshHallListEvent
