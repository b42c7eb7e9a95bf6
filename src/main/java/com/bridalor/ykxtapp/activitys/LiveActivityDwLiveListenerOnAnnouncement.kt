/*
 * Forwards an announcement's visibility flag and text to the activity's live fragment, and does
 * nothing once the activity is finishing.
 */
package com.bridalor.ykxtapp.activitys

/**
 * @ClassName: [com.bridalor.ykxtapp.activitys.AnnouncementRunnable]
 * @Description: 公告
 */

class LiveActivityDwLiveListenerOnAnnouncement internal constructor(var listener: LiveActivityDwLiveListener, var isVisible: Boolean, var msg: String?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    listener.activity!!.liveFragment!!.onAnnouncement(isVisible, msg)
  }
}
