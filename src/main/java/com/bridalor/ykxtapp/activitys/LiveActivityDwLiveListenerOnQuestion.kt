/*
 * Its run only checks whether the activity is finishing, with no other effect.
 */
package com.bridalor.ykxtapp.activitys

class LiveActivityDwLiveListenerOnQuestion internal constructor(private var listener: LiveActivityDwLiveListener) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return

  }
}
