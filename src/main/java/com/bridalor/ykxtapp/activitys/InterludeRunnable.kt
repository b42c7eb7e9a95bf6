/*
 * Applies an interlude message to the InterCutVideoView. A handler value of "close" hides and
 * stops the view, and any other value shows it. In both cases the JSON is then passed to
 * startInterludeMedia.
 */
package com.bridalor.ykxtapp.activitys

import android.util.Log
import android.view.View
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.views.InterCutVideoView
import org.json.JSONObject

/**
 * 老师播放视频
 */
internal class InterludeRunnable(val listener: InterludeListener, private val json: JSONObject): Runnable {
    override fun run() {
        Log.e("AA", "${json.getString("handler")}=======")
        // The payload must contain a handler key, because org.json's getString throws when it is
        // missing.
        if (json.getString("handler") == "close") {
            listener.activity.findViewById<InterCutVideoView>(R.id.interCutVideoView).visibility = View.GONE
            listener.activity.findViewById<InterCutVideoView>(R.id.interCutVideoView).onStop()
            listener.activity.findViewById<InterCutVideoView>(R.id.interCutVideoView).setICVVVisibility(View.GONE)
        } else {
            listener.activity.findViewById<InterCutVideoView>(R.id.interCutVideoView).visibility = View.VISIBLE
            listener.activity.findViewById<InterCutVideoView>(R.id.interCutVideoView).setICVVVisibility(View.VISIBLE)
        }
        listener.activity.findViewById<InterCutVideoView>(R.id.interCutVideoView).startInterludeMedia(json)
    }
}
