/*
 * Undoes ClassStartRunnable when the teacher ends the live class. The header shows again with a
 * message that the class is over, and the video list is hidden.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R

/**
 * 老师结束直播
 */
internal class ClassStopRunnable(val listener: ClassStatusListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<LinearLayout>(R.id.headerLl).visibility = View.VISIBLE
        listener.activity.findViewById<TextView>(R.id.headerHintTv).text = "老师直播已结束啦~"
        listener.activity.findViewById<RecyclerView>(R.id.mVideos).visibility = View.GONE
    }
}
