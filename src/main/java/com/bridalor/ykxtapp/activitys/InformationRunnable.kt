/*
 * Provides a shared Runnable whose run does nothing when posted.
 */
package com.bridalor.ykxtapp.activitys

object InformationRunnable : Runnable {
  override fun run() {

  }
}
