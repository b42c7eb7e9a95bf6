/*
 * Hands the listener's view to its activity's cardSlideToRight; both must be non-null.
 */
package com.bridalor.ykxtapp.activitys

class CardSlideToRightRunnable internal constructor(var listener: LiveActivityCardSlideToLeftListener) :
  Runnable {
  override fun run() {
    listener.activity!!.cardSlideToRight(listener.view!!)
  }
}
