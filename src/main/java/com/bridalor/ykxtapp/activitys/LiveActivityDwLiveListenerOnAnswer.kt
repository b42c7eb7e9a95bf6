/*
 * Its run only checks the activity's finishing state and changes nothing.
 */
package com.bridalor.ykxtapp.activitys

class LiveActivityDwLiveListenerOnAnswer internal constructor(private var listener: LiveActivityDwLiveListener) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return

  }

}
