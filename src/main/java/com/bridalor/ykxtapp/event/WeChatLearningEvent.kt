package com.bridalor.ykxtapp.event

/**
 * The openId WeChat hands back after the user subscribed to study reminders.
 */
class WeChatLearningEvent(var openId: String? = null)
