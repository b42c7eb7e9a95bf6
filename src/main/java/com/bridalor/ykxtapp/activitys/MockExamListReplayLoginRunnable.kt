/*
 * Runs on the UI thread after a successful replay login. It records the lesson, opens
 * RePlayActivity with the listener's teacher, relation, title and exam type, and then closes the
 * dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

internal class MockExamListReplayLoginRunnable (private val listener: MockExamListReplayListener) : Runnable {

    override fun run() {
        listener.activity.submitUserLespriodRecord(listener.id, listener.mockExamId)
        listener.activity.startActivity(Intent(listener.activity, RePlayActivity::class.java).putExtra("teacherId", listener.teacherId).putExtra("isMock", true).putExtra("relationId", listener.relationId).putExtra("title", listener.title).putExtra("examType",listener.examType))
        listener.activity.customeDialog?.dismiss()
    }
}
