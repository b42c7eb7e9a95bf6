package com.bridalor.ykxtapp.event

/**
 * Description: 更新数量
 */
public class AskRefreshNumEvent(val num:Int)
