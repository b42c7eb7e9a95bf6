/*
 * Handles a tap on a homework entry by choosing how to open TakingExamActivity from the model's
 * workStatus. Status "1" starts the paper, with relationId and id both set to examPaperId.
 * Statuses "2" and "4" open the user's earlier attempt by userExamPaperId, with tips set to "1".
 * Status "3" only shows a toast saying the teacher is still marking. A fast repeated tap, a null
 * model or any other status does nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.bridalor.ykxtapp.entity.RespSpecialClassBean
import com.bridalor.ykxtapp.utils.ButtonUtils

internal class WorkClickListener(
    private val outer: SpecialClassAdapter,
    private val model: RespSpecialClassBean.DataBean?
) : View.OnClickListener {

    override fun onClick(it: View) {
        if (ButtonUtils.isFastDoubleClick()) return
        if (model?.workStatus == "1") {
            // A new attempt is marked with subjectId "0", type "0", relationType "2" and catg
            // "27", and titled as after-class homework.
            val intent = Intent(outer.activity, TakingExamActivity::class.java)
            intent.putExtra("relationId", model?.examPaperId)
            intent.putExtra("id", model?.examPaperId)
            intent.putExtra("subjectId", "0")
            intent.putExtra("type", "0")
            intent.putExtra("relationType", "2")
            intent.putExtra("catg", "27")
            intent.putExtra("title", "课后作业")
            intent.putExtra("catgName", "课后作业")
            outer.activity.startActivity(intent)
        } else if (model?.workStatus == "2") {
            // The existing attempt is found by reportId taken from userExamPaperId, together with
            // the paper id, instead of the relationId used for a new attempt.
            val intentExam = Intent(outer.activity, TakingExamActivity::class.java)
            intentExam.putExtra("subjectId", "0")
            intentExam.putExtra("reportId", model?.userExamPaperId)
            intentExam.putExtra("relationType", "2")
            intentExam.putExtra("catg", "27")
            outer.activity.intent.putExtra("title", "课后作业")
            intentExam.putExtra("id", model?.examPaperId)
            intentExam.putExtra("tips", "1")
            outer.activity.startActivity(intentExam)
        } else if (model?.workStatus == "3") {
            outer.activity.toast("老师批注中")
        } else if (model?.workStatus == "4") {
            // Status "4" sets the same extras as status "2", only in a different order.
            val intentExam = Intent(outer.activity, TakingExamActivity::class.java)
            intentExam.putExtra("subjectId", "0")
            intentExam.putExtra("reportId", model?.userExamPaperId)
            intentExam.putExtra("relationType", "2")
            outer.activity.intent.putExtra("title", "课后作业")
            intentExam.putExtra("catg", "27")
            intentExam.putExtra("id", model?.examPaperId)
            intentExam.putExtra("tips", "1")
            outer.activity.startActivity(intentExam)
        }
    }

}
