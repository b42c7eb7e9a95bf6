package com.bridalor.ykxtapp.event

import com.bridalor.ykxtapp.entity.MineAskMsgBean

/**
 * Description: 刷新问题列表条目
 */
public class AskRefreshQuestionItemEvent(var dataBean:MineAskMsgBean.Data.Record)
