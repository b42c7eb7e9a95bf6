/*
 * Adds the chat message to the live fragment with no group check, unlike the public chat handler;
 * null messages are ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.pojo.ChatMessage

class LiveActivityDwLiveListenerOnSilenceUserChatMessage internal constructor(private var listener: LiveActivityDwLiveListener, private val chat: ChatMessage?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (chat != null) listener.activity!!.liveFragment!!.addChat(chat)
  }
}
