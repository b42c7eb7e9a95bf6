/*
 * Runs on the UI thread after a successful replay login. It opens RePlayActivity with the
 * listener's teacherId, relationId, title, examType and skuId, sets isPublicClass to true, then
 * dismisses the fragment's customeDialog if one exists.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import com.bridalor.ykxtapp.activitys.RePlayActivity

internal class CourseFragmentLoginToCcReplayOnLoginRunnable(private val listener: CourseFragmentLoginToCcReplayListener) : Runnable {
    override fun run() {
        listener.courseFragment.startActivity(
            Intent(listener.courseFragment.activity, RePlayActivity::class.java)
                .putExtra("teacherId", listener.teacherId)
                .putExtra("isPublicClass", true)
                .putExtra("relationId", listener.relationId)
                .putExtra("title", listener.title)
                .putExtra("examType", listener.examType)
                .putExtra("skuId", listener.skuId)
        )
        if (listener.courseFragment.customeDialog != null) {
            listener.courseFragment.customeDialog!!.dismiss()
        }
    }
}
