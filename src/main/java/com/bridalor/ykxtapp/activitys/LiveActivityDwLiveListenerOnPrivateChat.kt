/*
 * Shows the private chat window with the sender name, then 对你说：, then the message, for example
 * A对你说：hi; null info is ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo

class LiveActivityDwLiveListenerOnPrivateChat internal constructor(private var listener: LiveActivityDwLiveListener, private var privateChat: PrivateChatInfo?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (privateChat != null) listener.activity!!.showPrivateChatWindow(privateChat!!.fromUserName + "对你说：" + privateChat!!.msg)
  }
}
