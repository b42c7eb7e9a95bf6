/*
 * Loads a mock exam paper page by page into MockTakingExamActivity, then sets up the exam screen.
 * Each successful page is appended to the activity's answerList. While fewer records than the
 * server's total are held, it increments activity.page and calls getExam again, so this observer
 * handles every page request in turn. Once all pages are in, it numbers the questions, builds one
 * MockExamFragment each, installs the ViewPager adapter and starts timers according to mockType.
 * Every outcome dismisses customeDialog when one exists.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.ExercisesTopicFragmentAdapter
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.fragments.MockExamFragment
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

class ExamObserver(private val activity: MockTakingExamActivity, private val examPaperId: String, context : Context) :
    BaseObserver<RespExerciseListEntity>(context) {
    override fun onSuccess(t: RespExerciseListEntity?) {
        if (t != null && "0" == t!!.code){
            if (t!!.data != null && t!!.data!!.records!=null && !t!!.data!!.records!!.isEmpty()){
                // Only the first page resets the list; later pages add to what earlier responses
                // left there.
                if(activity.page == 1 ){
                    activity.answerList.clear()
                }
                activity.answerList.addAll(t!!.data!!.records!!)
                var allTime = 0L
                // More questions remain on the server: load the next page first
                if (activity.answerList.size < t!!.data!!.total!!){
                    activity.page++
                    activity.getExam(examPaperId)
                    return
                }

                activity.batchNo = if(t!!.data!!.batchNo!=null && t!!.data!!.batchNo!!.length >0){
                    t!!.data!!.batchNo!!
                }else{
                    System.currentTimeMillis().toString()
                }
                for (i in activity.answerList.indices) {
                    // examNo is 1-based, so the first question gets 1 while its fragment index
                    // below is 0.
                    activity.answerList.get(i).examNo = i+1
                    if (activity.answerList.get(i).duration != null && activity.answerList.get(i).duration!!.length > 0) {
                        allTime += activity.answerList.get(i).duration!!.toLong()
                    }
                    activity.fragmentList.add(MockExamFragment().newInstance(activity.answerList.get(i), i, activity.answerList.size, examPaperId, activity.mockType, activity.batchNo))
                }
                val vp = activity.findViewById<ViewPager>(R.id.examVp)
                vp.adapter = ExercisesTopicFragmentAdapter(activity.supportFragmentManager!!, activity.fragmentList, activity.answerList)
                if (activity.fragmentList != null && activity.fragmentList!!.isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.examTypeTv).text = QuestionTools.getQuestionTypeName(activity.answerList.get(activity.positionIndex).type)
                    activity.setTipNumber()
                }
                // For mockType 0, initTimer gets the difference between App.instance.time and
                // endTime, and that call is skipped when endTime is blank. For mockType 1, it gets
                // examDay(startTime, endTime) times 60. Any other mockType starts neither timer
                // and leaves sendFl and the back icon as they are.
                if (activity.mockType == 0) {
                    activity.findViewById<View>(R.id.sendFl).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.backIv).setImageResource(R.drawable.icon_left)
                    if(activity.endTime != null && activity.endTime!!.isNotBlank()){
                        activity.initTimer(ToolUtils.dateDiff(App.instance.time, activity.endTime))
                    }
                    activity.initTakingTimer()
                } else if (activity.mockType == 1) {
                    activity.findViewById<View>(R.id.sendFl).visibility = View.VISIBLE
                    activity.initTimer(ToolUtils.examDay(activity.startTime, activity.endTime)*60)
                    // The mockNight preference in the jswApp store, defaulting to false, decides
                    // isNight and which pause icon the back button shows.
                    if (SPUtils.getBooleanPreference(activity, "jswApp", "mockNight", false)) {
                        activity.isNight = true
                        activity.findViewById<ImageView>(R.id.backIv).setImageResource(R.drawable.icon_exam_taking_night_pause)
                    } else {
                        activity.isNight = false
                        activity.findViewById<ImageView>(R.id.backIv).setImageResource(R.drawable.icon_exam_taking_pause)
                    }
                    activity.initTakingTimer()

                }
                if(activity.customeDialog != null){
                    activity.customeDialog!!.dismiss()
                }
                activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            }else{
                if(activity.customeDialog != null){
                    activity.customeDialog!!.dismiss()
                }
                activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无习题数据")
            }
        }else{
            if(activity.customeDialog != null){
                activity.customeDialog!!.dismiss()
            }
            activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无习题数据")
        }
    }

    /**
     * activity.page is left unchanged here, so the retry click asks again for the page that
     * failed. Records already appended from earlier pages are kept, because only page 1 clears the
     * list.
     */
    override fun onFail(e: ApiException) {
        if(activity.customeDialog != null){
            activity.customeDialog!!.dismiss()
        }
        activity.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork ( View.OnClickListener {  activity.getExam(examPaperId) })
    }
}
