/*
 * Once storage permission is granted, opens ChooseCourseDownLoadActivity with the activity's skuId
 * and the current text of its titleTv view as extras.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.widget.TextView
import com.bridalor.ykxtapp.R

class PermissionGrantedRunnable(private val listener: PermissionListener) : Runnable {
    override fun run() {
        listener.activity.startActivity(Intent(listener.activity, ChooseCourseDownLoadActivity::class.java).putExtra("skuId",listener.activity.skuId)
                .putExtra("title",listener.activity.findViewById<TextView>(R.id.titleTv).text.toString())
                .putExtra("headerImg",listener.activity.findViewById<TextView>(R.id.titleTv).text.toString()))
    }

}
