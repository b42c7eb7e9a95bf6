/*
 * Handles the response to a question-list request for MockTakingExamActivity. It fills the
 * activity's answerList, builds one MockExamFragment per kept question and shows them in the
 * examVp pager through ExercisesTopicFragmentAdapter. With type 1 it keeps only questions whose
 * status is not "1", checking a question of type 4 through its child questions; any other type
 * keeps every record. A failure shows a no-network state whose retry calls getReport again with
 * the same type. The code reads and writes the activity's lists, batchNo and positionIndex, which
 * the activity shares.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import vellador.zhixing.com.vellador.adapter.ExercisesTopicFragmentAdapter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.fragments.MockExamFragment
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

class ReportObserver(
    val activity: MockTakingExamActivity,
    val type: Int,
    context: Context?
) : BaseObserver<RespExerciseListEntity?>(context) {

    override fun onSuccess(t: RespExerciseListEntity?) {
        // A null response, or any code other than "0", shows the empty state.
        if (null == t || "0" != t!!.code) {
            activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无习题数据")
        } else {
            if (null == t!!.data || t!!.data!!.records == null) {
                activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无习题数据")
            } else {
                activity.answerList.clear()
                if (type == 1) {
                    activity.answerList.clear()
                    for (i in t!!.data!!.records.indices) {
                        // For a type-4 question, any child whose status is not "1" sets the
                        // parent's status to "2" and keeps the parent. For example, children with
                        // statuses "1" and "0" keep it; all "1" drops it.
                        if (QuestionTools.getQuestionType(t!!.data!!.records[i].type) == 4) {
                            var isI = false
                            for (questionInfo in t!!.data!!.records[i].childExamTopicVo) {
                                if (questionInfo!!.status != "1") {
                                    isI = true
                                    t!!.data!!.records[i].status = "2"
                                }
                            }
                            if (isI) {
                                activity.answerList.add(t!!.data!!.records[i])
                            }
                        } else {
                            // Other questions are kept only when their own status is not "1".
                            if (t!!.data!!.records[i].status != "1") {
                                activity.answerList.add(t!!.data!!.records[i])
                            }
                        }
                    }
                } else {
                    activity.answerList.addAll(t!!.data!!.records)
                }
                var totalTime: Long = 0
                // Uses the server's batchNo when it is non-empty; otherwise it uses the current
                // epoch milliseconds as a string.
                activity.batchNo =
                    if (null != t!!.data!!.batchNo && t!!.data!!.batchNo.length > 0) t!!.data!!.batchNo else "" + System.currentTimeMillis()
                for (i in activity.answerList.indices) {
                    // examNo is 1-based in the order of the kept questions, so the third kept
                    // question gets 3. A duration that is present but not numeric makes toLong
                    // throw NumberFormatException.
                    activity.answerList[i].examNo = i + 1
                    if (null != activity.answerList[i].duration && activity.answerList[i].duration.length > 0) totalTime =
                        totalTime + activity.answerList[i].duration.toLong()
                    activity.fragmentList.add(
                        MockExamFragment().newInstance(
                            activity.answerList[i],
                            i,
                            activity.answerList.size,
                            activity.examPaperId,
                            activity.mockType,
                            activity.batchNo
                        )
                    )
                }
                activity.findViewById<ViewPager>(R.id.examVp).setAdapter(
                    ExercisesTopicFragmentAdapter(
                        activity.supportFragmentManager!!,
                        activity.fragmentList, activity.answerList
                    )
                )
                // The type label comes from the question at positionIndex, so that index must lie
                // within answerList.
                if (null != activity.fragmentList && !activity.fragmentList.isEmpty()) {
                    activity.findViewById<TextView>(R.id.examTypeTv).text =
                        QuestionTools.getQuestionTypeName(activity.answerList[activity.positionIndex]!!.type)
                    activity.setTipNumber()
                }
                activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            }
        }
    }

    override fun onFail(e: ApiException?) {
        // Retry repeats the same request type, so a type-1 request stays filtered on reload.
        activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork { activity.getReport(type) }
    }
}
