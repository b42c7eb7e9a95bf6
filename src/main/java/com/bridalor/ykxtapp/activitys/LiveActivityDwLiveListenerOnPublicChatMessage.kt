/*
 * Adds a public chat message to the live fragment only when it has no group id or its group id
 * matches the activity's groupId. Messages without a group are shown to everyone.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.pojo.ChatMessage

class LiveActivityDwLiveListenerOnPublicChatMessage internal constructor(private var listener: LiveActivityDwLiveListener, private val chat: ChatMessage?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (chat != null) {
      if (chat!!.groupId != null && chat!!.groupId.isNotEmpty()) {
        if (chat!!.groupId == listener.activity!!.groupId) listener.activity!!.liveFragment!!.addChat(chat)
      } else {
        listener.activity!!.liveFragment!!.addChat(chat)
      }
    }
  }
}
