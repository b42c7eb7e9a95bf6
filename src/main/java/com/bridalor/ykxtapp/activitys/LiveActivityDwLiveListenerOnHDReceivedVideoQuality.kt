/*
 * Turns the SDK's quality list into LiveQualityBean entries for the settings fragment. Each entry
 * is labelled by its position, and only the first is checked.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo
import com.bridalor.ykxtapp.entity.LiveQualityBean

import java.util.ArrayList

class LiveActivityDwLiveListenerOnHDReceivedVideoQuality internal constructor(private var listener: LiveActivityDwLiveListener, private var qualities: List<LiveQualityInfo>?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    val qualityList: MutableList<LiveQualityBean> = ArrayList()
    for (i in qualities!!.indices) {
      val quality = LiveQualityBean()
      quality.quality = qualities!![i].quality
      quality.isCheck = i == 0
      // Labels are 1-based, so the third entry (i = 2) becomes 线路3.
      quality.desc = "线路${i + 1}"
      qualityList.add(quality)
    }
    // Skipped when the settings fragment is null.
    if (listener.activity!!.liveSettingFragment != null) listener.activity!!.liveSettingFragment!!.setData(
      qualityList
    )
  }
}
