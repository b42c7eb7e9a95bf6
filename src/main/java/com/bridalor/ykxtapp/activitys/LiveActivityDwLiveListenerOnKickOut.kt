/*
 * Shows the same exit popup for kick-out reasons 10 and 20; any other reason, or a finishing
 * activity, shows nothing.
 */
package com.bridalor.ykxtapp.activitys

class LiveActivityDwLiveListenerOnKickOut internal constructor(private var listener: LiveActivityDwLiveListener, private var reason: Int) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    when (reason) {
      10 -> {
        listener.activity!!.showExitPop("您的账号已在其它地方进行看课操作，如非本人操作请及时更换密码～", true)
      }
      20 -> {
        listener.activity!!.showExitPop("您的账号已在其它地方进行看课操作，如非本人操作请及时更换密码～", true)
      }
    }
  }
}
