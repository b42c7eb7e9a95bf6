package com.bridalor.ykxtapp.activitys

class AnswerRunnable internal constructor(private var listener: DwLiveListener) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return

  }

}
