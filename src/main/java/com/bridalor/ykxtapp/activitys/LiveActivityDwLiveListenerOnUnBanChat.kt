/*
 * Reverses OnBanChat: clears banChat when flag is 1 and banAllChat for any other flag, unless the
 * activity is finishing.
 */
package com.bridalor.ykxtapp.activitys

class LiveActivityDwLiveListenerOnUnBanChat internal constructor(private var listener: LiveActivityDwLiveListener, private var flag: Int) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (flag == 1) {
      listener.activity!!.banChat = false
    } else {
      listener.activity!!.banAllChat = false
    }
  }
}
