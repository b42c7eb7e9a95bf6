/*
 * Handles the reply to the request started for an exam row. The activity's loading dialog is
 * dismissed whether the request succeeds or fails. On a non-null reply, ToolUtils.dateDiff between
 * App.instance.time and the stored endTime decides the outcome. A result above 5 routes to the
 * notice or the taking screen, and anything else shows the activity's end-time popup.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.MockSubjectBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class MockExamSignSystemTimeObserver(
    private val activity: MockExamSignActivity,
    private val endTime: String?,
    private val title: String?,
    private val examPaperTitle: String?,
    private val id: String?,
    private val startTime: String?,
    private val examPaperId: String?,
    context: Context?
) : BaseObserver<MockSubjectBean>(context) {


    override fun onSuccess(t: MockSubjectBean?) {
        activity.customeDialog!!.dismiss()
        if (t != null) {
            // The threshold is strict: a dateDiff of 6 navigates, while exactly 5 or less shows
            // the popup. A null reply only dismisses the dialog.
            if (ToolUtils.dateDiff(App.instance.time, endTime) > 5) {
                // A title of "考试中" or signType 2 leads to the notice screen. For example, "继续考试"
                // with any other signType goes straight to the taking screen with mockType 0. The
                // same id is sent as both "id" and "mockExamPaperId".
                if (title == "考试中" || activity.signType == 2) {
                    ARouter.getInstance().build("/app/exam/mock/MockExamNoticeActivity")
                        .withString("examPaperTitle", examPaperTitle)
                        .withString("id", id)
                        .withString("mockExamPaperId", id)
                        .withString("startTime", startTime)
                        .withString("endTime", endTime)
                        .withString("examPaperId", examPaperId)
                        .navigation()
                } else {
                    ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity")
                        .withString("endTime", endTime)
                        .withString("examPaperTitle", examPaperTitle)
                        .withString("startTime", startTime)
                        .withInt("mockType", 0)
                        .withString("mockExamPaperId", id)
                        .withString("examPaperId", examPaperId)
                        .navigation()
                }
            } else {
                activity.showEndTimePop(examPaperId, startTime, endTime, examPaperTitle, id);
            }
        }
    }

    /**
     * On failure the observer only dismisses the dialog, with no navigation and no message of its
     * own.
     */
    override fun onFail(e: ApiException) {
        activity.customeDialog!!.dismiss()
    }
}
