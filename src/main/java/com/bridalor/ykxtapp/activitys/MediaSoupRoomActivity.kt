package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The interactive classroom (CC standard and line-small class types) the home tab's classes
 * (CourseFragment) open. A live lesson goes to the app's classroom, ClassRoomActivity (peroid_id
 * is the lesson id, title the class title); a recorded one (isRecord) to its replay screen,
 * RePlayActivity, as LiveRoomReplayActivity does.
 */
class MediaSoupRoomActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("isRecord", false)) {
            startActivity(
                Intent(this, RePlayActivity::class.java)
                    .putExtra("teacherId", intent.getStringExtra("teacherId"))
                    .putExtra("skuId", intent.getStringExtra("skuId"))
                    .putExtra("title", intent.getStringExtra("title"))
                    .putExtra("relationId", intent.getStringExtra("relationId"))
                    .putExtra("examType", intent.getStringExtra("testText"))
            )
        } else {
            startActivity(
                Intent(this, ClassRoomActivity::class.java)
                    .putExtra("teacherId", intent.getStringExtra("teacherId"))
                    .putExtra("classTitle", intent.getStringExtra("title"))
                    .putExtra("lesperiodId", intent.getStringExtra("peroid_id"))
                    .putExtra("skuId", intent.getStringExtra("skuId"))
            )
        }
        finish()
    }
}
