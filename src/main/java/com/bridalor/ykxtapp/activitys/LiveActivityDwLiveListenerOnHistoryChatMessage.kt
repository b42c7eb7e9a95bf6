/*
 * Refreshes the live fragment's chat list with the history messages and the activity's groupId. A
 * null or empty history and a finishing activity are ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.pojo.ChatMessage

import java.util.ArrayList

class LiveActivityDwLiveListenerOnHistoryChatMessage internal constructor(private var listener: LiveActivityDwLiveListener, private val historyList: ArrayList<ChatMessage>?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (historyList != null && historyList!!.isNotEmpty()) listener.activity!!.liveFragment!!.refreshChatList(
      historyList,
      listener.activity!!.groupId
    )
  }
}
