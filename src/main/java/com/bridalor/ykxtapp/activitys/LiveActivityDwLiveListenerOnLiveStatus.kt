/*
 * Toggles the header bar by play status. It is hidden while playing and shown with a please-wait
 * hint while preparing. It is left untouched for other statuses or a null status.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bokecc.sdk.mobile.live.DWLive
import com.bridalor.ykxtapp.R

class LiveActivityDwLiveListenerOnLiveStatus internal constructor(private var listener: LiveActivityDwLiveListener, private var status: DWLive.PlayStatus?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (status != null) {
      when (status) {
        //视频播放
        DWLive.PlayStatus.PLAYING -> {
          val headerLl = listener.activity!!.findViewById<LinearLayout>(R.id.headerLl)
          // Hiding the header clears it once video plays, and OnStreamEnd makes it visible again.
          headerLl.visibility = View.GONE
        }
        //视频加载中
        DWLive.PlayStatus.PREPARING -> {
          val headerLl = listener.activity!!.findViewById<LinearLayout>(R.id.headerLl)
          headerLl.visibility = View.VISIBLE
          val headerHintTv = listener.activity!!.findViewById<TextView>(R.id.headerHintTv)
          // The hint says the teacher has not started class yet.
          headerHintTv.text = "老师还未开课，请等待~"
        }
        else -> {}
      }
    }
  }

}
