/*
 * Sets banChat when flag is 1 and banAllChat for any other flag, and skips this once the activity
 * is finishing.
 */
package com.bridalor.ykxtapp.activitys

class LiveActivityDwLiveListenerOnBanChat internal constructor(private var listener: LiveActivityDwLiveListener, private var flag: Int) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (flag == 1) {
      listener.activity!!.banChat = true
    } else {
      listener.activity!!.banAllChat = true
    }
  }
}
