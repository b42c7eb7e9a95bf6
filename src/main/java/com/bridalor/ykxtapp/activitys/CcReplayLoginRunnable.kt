/*
 * After a successful replay login, opens RePlayActivity with the teacher, relation, title, exam
 * type and SKU values as extras, closes the dialog and ends this screen.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

/**
 * 登录回放 成功
 */
class CcReplayLoginRunnable(private val activity: RePlayRecordingActivity, private val teacherId: String, private val relationId: String,
                            private val title: String, private val examType: String, private val skuId: String) : Runnable {
    override fun run() {
        // Once the activity is closing, nothing is started or dismissed.
        if (activity.isFinishing) {
            return
        }

        activity.startActivity(Intent(activity, RePlayActivity::class.java).putExtra("teacherId", teacherId).putExtra("relationId", relationId).putExtra("title", title).putExtra("examType", examType).putExtra("skuId", skuId))
        if (activity.customeDialog != null) {
            activity.customeDialog?.dismiss()
        }
        activity.finishActivity()
    }
}
