/*
 * Handles the server reply to an answer submission made from TakingExamActivity, dismissing the
 * activity's progress dialog on both success and failure. On a zero response code, the examStatus
 * passed in picks the path. Status 2 posts an ExercisesRefreshEvent, opens ExamReportActivity with
 * the returned report id plus the activity's subject, relation and source fields, then closes the
 * exam screen. Any other status shows a saved toast and closes it. A null body or a non-zero code
 * leaves the activity open.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespDataBean
import com.bridalor.ykxtapp.event.ExercisesRefreshEvent
import com.bridalor.ykxtapp.utils.DataHolder
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import org.greenrobot.eventbus.EventBus

class SendAnswerObserver(
    private val activity: TakingExamActivity,
    private val examStatus: Int,
    context: Context
) : BaseObserver<RespDataBean>(
    context
) {
    override fun onSuccess(examBean: RespDataBean?) {
        activity.customeDialog?.dismiss()
        if (examBean != null) {
            if (examBean.code == 0) {


                // Only status 2 leads to the report screen; any other value, such as 1, takes the
                // save-and-exit branch.
                if (examStatus == 2) {
                    EventBus.getDefault().post(ExercisesRefreshEvent())
                    val intentExam = Intent(activity, ExamReportActivity::class.java)
                    intentExam.putExtra("reportId", examBean.data)
                    intentExam.putExtra("subjectId", activity.subjectId)
                    intentExam.putExtra("title", activity.findViewById<TextView>(R.id.exercises_subjectTv).text.toString())
                    intentExam.putExtra("relationType", activity.relationType)
                    intentExam.putExtra("catg", activity.catg)
                    intentExam.putExtra("id", activity.relationId)
                    intentExam.putExtra("sourceFrom", activity.sourceFrom)

                    // The examlist marker is forwarded only when the exam screen itself was opened
                    // with that extra.
                    if (activity.intent.hasExtra("examlist")) {
                        DataHolder.getInstance().getData("examlist")
                        intentExam.putExtra("examlist", "examlist")
                    }
                    activity.startActivity(intentExam)
                    activity.finish()

                } else {
                    activity.toast("做题数据已为您保存成功")
                    activity.finish()
                }
            }

        }
    }

    override fun onFail(e: ApiException?) {
        activity.customeDialog?.dismiss()
    }
}
