/*
 * Takes interlude media messages, such as inserted videos, and posts each non-null JSON payload to
 * InterludeRunnable on the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.callback.OnInterludeMediaListener
import org.json.JSONObject

/**
 * 监听老师其他相关信息的接口，如插播视频等的监听器
 */
internal class InterludeListener(val activity: ClassRoomActivity) : OnInterludeMediaListener{
    override fun onInterlude(json: JSONObject?) {
        try {
            json?.let {
                activity.runOnUiThread(InterludeRunnable(this, it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
