/*
 * Runs on the UI thread after a successful replay login. It opens RePlayActivity with the
 * listener's teacher, relation, title, exam type and SKU values, then closes the activity's
 * waiting dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

class LoginToCcReplayOnLoginRunnable(private val listener: LoginToCcReplayListener) : Runnable{

    override fun run() {
        listener.activity.startActivity(Intent(listener.activity, RePlayActivity::class.java)
                .putExtra("teacherId",listener.teacherId)
                .putExtra("relationId",listener.relationId)
                .putExtra("title",listener.title)
                .putExtra("examType",listener.examType)
                .putExtra("skuId",listener.skuId))
        listener.activity.customeDialog?.dismiss()
    }
}
