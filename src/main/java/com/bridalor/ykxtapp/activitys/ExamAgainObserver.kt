/*
 * Reloads an exam paper's questions into MockTakingExamActivity and handles the result. A
 * successful, non-empty result refills the activity's answerList and sets its batchNo. It then
 * creates one MockExamFragment per question and hands both lists to the ViewPager adapter. Any
 * other result shows the empty view. A failed request shows a no-network view whose click sends
 * the same request again through getExamPaperTopicAgain.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.View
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

class ExamAgainObserver(private val activity: MockTakingExamActivity, private val examPaperId: String, context : Context) :
    BaseObserver<RespExerciseListEntity>(context) {
    override fun onSuccess(t: RespExerciseListEntity?) {
        // Only code "0" counts as success; a null body or any other code falls through to the
        // empty view below.
        if (t != null && "0" == t!!.code) {
            if (t!!.data != null && t!!.data!!.records!=null && t!!.data!!.records!!.isNotEmpty()) {
                // Clearing first means answerList holds exactly this response's records, in the
                // order the server returned them.
                activity.answerList.clear()
                activity.answerList.addAll(t!!.data!!.records!!)
                var allTime = 0L
                // A missing or blank batchNo from the server is replaced by the current time in
                // milliseconds. The same value is passed to every fragment created below.
                activity.batchNo = if(t!!.data!!.batchNo!=null && t!!.data!!.batchNo!!.length >0){
                    t!!.data!!.batchNo!!
                }else{
                    System.currentTimeMillis().toString()
                }
                for (i in activity.answerList.indices) {
                    if (activity.answerList[i].duration != null && activity.answerList[i].duration!!.isNotEmpty()) {
                        allTime += activity.answerList[i].duration!!.toLong()
                    }
                    // Each fragment gets its question, its index i and the list size. With 3
                    // records, the fragments see indices 0, 1 and 2 of 3.
                    activity.fragmentList.add(MockExamFragment().newInstance(activity.answerList[i], i, activity.answerList.size, examPaperId, activity.mockType, activity.batchNo))
                }
                val vp = activity.findViewById<ViewPager>(R.id.examVp)
                vp.adapter = ExercisesTopicFragmentAdapter(activity.supportFragmentManager!!, activity.fragmentList, activity.answerList)
                if (activity.fragmentList != null && activity.fragmentList!!.isNotEmpty()) {
                    // positionIndex must be a valid index into answerList here, since it picks the
                    // question whose type name is shown.
                    activity.findViewById<TextView>(R.id.examTypeTv).text = QuestionTools.getQuestionTypeName(activity.answerList[activity.positionIndex].type)
                    activity.setTipNumber()
                }

                activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            }else {
                activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无习题数据")
            }
        } else {
            activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无习题数据")
        }
    }

    override fun onFail(e: ApiException) {
        activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork ( View.OnClickListener {  activity.getExamPaperTopicAgain(examPaperId) })
    }
}
