/*
 * Its run only checks whether the activity is finishing and changes no state.
 */
package com.bridalor.ykxtapp.activitys

class LiveActivityDwLiveListenerOnHistoryQuestionAnswer internal constructor(private var listener: LiveActivityDwLiveListener) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return

  }
}
