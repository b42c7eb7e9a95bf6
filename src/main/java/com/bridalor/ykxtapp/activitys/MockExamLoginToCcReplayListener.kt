/*
 * Handles the result of logging in to replay viewing for a mock exam. Both callbacks post their
 * work to the activity's UI thread. On success it submits the record, opens RePlayActivity with
 * the relation, title and exam type, and closes the dialog. On failure it closes the dialog,
 * prints the stack trace and shows the exception message.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer
import com.bridalor.ykxtapp.utils.ToastUtil

/**
 * 先登录至回放观看
 */
class MockExamLoginToCcReplayListener(private val activity: MockExamSignActivity, private val id: String, private val mockExamId: String, private val teacherId: String, private val relationId: String, private val title: String, private val examType: String) : DWLiveReplayLoginListener() {
    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if(activity.customeDialog != null) {
                    activity.customeDialog!!.dismiss()
                }
                // Logs the full trace before showing the short message, so the detail is kept even
                // though the toast shows only the message.
                exception.printStackTrace()
                ToastUtil.showShort(activity, exception.message)
            }
        })
    }

    /**
     * Both arguments are nullable and neither is read. The launch depends only on values fixed at
     * construction, with isMock always true.
     */
    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                activity.submitUserLespriodRecord(id, mockExamId)
                activity.startActivity(Intent(activity, RePlayActivity::class.java).putExtra("teacherId", teacherId).putExtra("isMock", true).putExtra("relationId", relationId).putExtra("title", title).putExtra("examType",examType))
                if(activity.customeDialog != null) {
                    activity.customeDialog!!.dismiss()
                }
            }
        })
    }
}
