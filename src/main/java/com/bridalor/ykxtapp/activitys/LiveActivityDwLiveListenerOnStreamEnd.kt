/*
 * On stream end, shows the header with an ended hint and logs a course action with false. It then
 * resets duration to zero and clears the activity's pending handler work.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bridalor.ykxtapp.R

class LiveActivityDwLiveListenerOnStreamEnd internal constructor(var listener: LiveActivityDwLiveListener) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    val headerLl = listener.activity!!.findViewById<LinearLayout>(R.id.headerLl)
    headerLl.visibility = View.VISIBLE
    val headerHintTv = listener.activity!!.findViewById<TextView>(R.id.headerHintTv)
    headerHintTv.text = "老师直播已结束啦~"
    listener.activity!!.addUserCourseActionLog(false)
    listener.activity!!.duration = 0
    // The callbacks and messages 1, 2 and 3 are removed only when runnable is non-null; otherwise
    // the queued messages stay.
    if (listener.activity!!.runnable != null) {
      listener.activity!!.handler.removeCallbacks(listener.activity!!.runnable)
      listener.activity!!.handler.removeMessages(1)
      listener.activity!!.handler.removeMessages(2)
      listener.activity!!.handler.removeMessages(3)
    }
  }

}
