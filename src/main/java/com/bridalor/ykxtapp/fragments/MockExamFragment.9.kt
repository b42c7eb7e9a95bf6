package com.bridalor.ykxtapp.fragments

import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.event.TopicItemSelectEvent
import com.bridalor.ykxtapp.event.UpdateItemAnswerEvent
import com.bridalor.ykxtapp.event.UpdateScoreEvent
import com.bridalor.ykxtapp.utils.QuestionTools
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MockExamFragment :BaseFragment() {
    private var isInit: Boolean = false

    internal var mockType: Int = 0//3、4 时显示作答结果
    
    private var fragmentList = ArrayList<Fragment>()
    private var questionFragmentList = ArrayList<Fragment>()
    private var itemPosition: Int = 0
    internal lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean
    private var position: Int = 0
    private var userAnswer = arrayOfNulls<Char>(0)

    /**
     * 获取当前页位置
     */
    fun getCurrentTab(): Int {
        // Type 4 pages through vpTopic and type 5 through questionVp. Any other type, or a missing
        // pager, reports page 0.
        if (QuestionTools.getQuestionType(exam.type) == 4) {
            if (view!!.findViewById<ViewPager>(R.id.vpTopic) != null) {
                return view!!.findViewById<ViewPager>(R.id.vpTopic)!!.currentItem
            }
          }  else if (QuestionTools.getQuestionType(exam.type) == 5) {
            if (view!!.findViewById<ViewPager>(R.id.questionVp) != null) {
                return view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem
            }
        }
        return 0
    }

    /**
     * 跳转到指定页
     */
    fun setCurrentTab(currentItem: Int) {
        // Calls made before isInit is true are dropped, not deferred.
        if (!isInit) {
            return
        }
        if (QuestionTools.getQuestionType(exam.type) == 4) {
            if (view!!.findViewById<ViewPager>(R.id.vpTopic) != null) {
                // The page is set only when the list backing this pager is non-empty.
                if (!fragmentList.isNullOrEmpty()) {
                    view!!.findViewById<ViewPager>(R.id.vpTopic)!!.currentItem = currentItem
                }
            }
        }  else if (QuestionTools.getQuestionType(exam.type) == 5) {
            if (view!!.findViewById<ViewPager>(R.id.questionVp) != null) {
                if (!questionFragmentList.isNullOrEmpty()) {
                    view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem = currentItem
                }
            }
        }
    }

    private fun setUserAnswer() {
        // 富文本题干转码
        val titleInfo = if (exam.title == null) "" else exam.title //题干原始数据

        titleInfo.replace("\n", "<br/>").replace("\t", "<br/>").replace(" ", "&nbsp;")

        if (titleInfo.contains("{填空}")) {
            // Splitting on the marker gives one more piece than there are blanks, so "A{填空}B{填空}C"
            // yields three pieces and two links.
            val contentList = titleInfo.split("{填空}")
            val titleSb = StringBuffer()
            for (index in contentList.indices) {
                titleSb.append(contentList[index])
                if (index != contentList.size - 1) {
                    var title = ""
                    // The index-th blank is paired with the index-th child topic.
                    if (exam.childExamTopicVo!=null&&exam.childExamTopicVo[index]!=null) {

                        // Statuses "1" and "2" both show the optionDescribe of the option whose
                        // optionName equals the child's userAnswer. If no option matches, the
                        // label stays empty. Any other status shows "未作答" only when mockType is 3
                        // or 4.
                        when (exam.childExamTopicVo[index].status) {
                            "1" -> {
                                exam.childExamTopicVo[index].examOptions.forEach {
                                    if (exam.childExamTopicVo[index].userAnswer == it.optionName) {
                                        title = "${it.optionDescribe}"
                                    }
                                }
                            }
                            "2" -> {
                                exam.childExamTopicVo[index].examOptions.forEach {
                                    if (exam.childExamTopicVo[index].userAnswer == it.optionName) {
                                        title = "${it.optionDescribe}"
                                    }
                                }
                            }
                            else -> {
                                title = if (mockType == 3||mockType == 4) "未作答" else ""
                            }
                        }
                    } else {
                        // The loop body runs once, because every branch breaks. It only picks the
                        // label from mockType.
                        label@ while (true) {
                            when (mockType) {
                                3->{
                                    title = "未作答"
                                    break@label
                                }
                                4->{
                                    title = "未作答"
                                    break@label
                                }
                                else->{
                                    title = ""
                                    break@label
                                }
                            }
                        }
                    }

                    var color = "ff4e00"//默认颜色

                    if (exam.childExamTopicVo!=null&&exam.childExamTopicVo[index]!=null) {

                        // When mockType is 3 or 4, status "1" is 0ab681 and any other status,
                        // including null, is ff4e00. For other mockTypes, a non-null status is
                        // 007fff and null is 1A1A1A.
                        color = when (mockType) {
                            3->{
                                //查看结果时的color
                                if (exam.childExamTopicVo[index].status!=null){
                                    if (exam.childExamTopicVo[index].status =="1"){
                                        "0ab681"
                                    }else {
                                        "ff4e00"
                                    }
                                }else {
                                    "ff4e00"
                                }
                            }
                            4->{
                                if (exam.childExamTopicVo[index].status!=null){
                                    if (exam.childExamTopicVo[index].status =="1"){
                                        "0ab681"
                                    }else {
                                        "ff4e00"
                                    }
                                }else {
                                    "ff4e00"
                                }
                            }
                            else->{
                                if (exam.childExamTopicVo[index].status!=null)"007fff" else "1A1A1A"//未答的颜色
                            }

                        }

                    } else {
                        color = "1A1A1A"//未答的颜色
                    }

                    titleSb.append("<a style='color:#$color;word-break:break-all;' href= 'http://position${index}'>&nbsp;&nbsp;&nbsp;&nbsp;（${index + 1}）${title}&nbsp;&nbsp;&nbsp;&nbsp;</a>")
                }
            }

            view!!.findViewById<WebView>(R.id.topicWeb)!!.visibility = View.VISIBLE
            view!!.findViewById<WebView>(R.id.topicWeb)!!.loadDataWithBaseURL(null, titleSb.toString(), "text/html", "utf-8", null)

            view!!.findViewById<WebView>(R.id.topicWeb)!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F1F0EE));//设置webwiew 的背景
            view!!.findViewById<WebView>(R.id.topicWeb)!!.setBackgroundResource(R.color.color_F1F0EE)//设置背景资源
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnTopicItemSelectEvent(event: TopicItemSelectEvent) {
        // Every registered fragment receives each event, so only the one whose position equals
        // fatherPosition reacts.
        if (position == event.fatherPosition) {
            itemPosition = event.position
            setUserAnswer()
            // Advance to the next sub-topic. After the last one, the activity moves to its next
            // page after 300 ms.
            if (event.position+1 < exam.childExamTopicVo.size) {
                view!!.findViewById<ViewPager>(R.id.vpTopic)!!.currentItem = event.position + 1
            } else {
                val takingExamActivity = activity as MockTakingExamActivity
                Handler().postDelayed({ takingExamActivity.nextPage() }, 300)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnUpdateItemAnswerEvent(event: UpdateItemAnswerEvent) {
        if (QuestionTools.getQuestionType(exam.type) == 5) {
            if (position == event.fatherPosition) {

                // Only an answer to the item currently shown moves the pager.
                if (view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem == event.position) {

                    if (event.position+1 < exam.childExamTopicVo.size) {
                        view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem = event.position + 1
                    } else {
                        // The last item's answer is saved before the activity moves to its next
                        // page.
                        saveItemAnswer(view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem,false)
                        val takingExamActivity = activity as MockTakingExamActivity
                        Handler().postDelayed({ takingExamActivity.nextPage() }, 300)
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnUpdateScoreEvent(event: UpdateScoreEvent) {
        // Every entry in questionFragmentList must be a MockNewQuestionItemFragment, or the cast
        // below throws.
        if (position == event.fatherPosition) {
            if (QuestionTools.getQuestionType(exam.type) == 5) {
                view!!.findViewById<LinearLayout>(R.id.questionSaveScoreLl)!!.setVisibility(View.VISIBLE)
                exam.isShowAnalysis = true
                for (fragment in questionFragmentList) {
                    val mockNewQuestionItemFragment = fragment as MockNewQuestionItemFragment
                    mockNewQuestionItemFragment.setAnswerAnalysisNew()
                }
            }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // activity is null while detached, so the score is only applied when attached and the
        // activity is in score mode.
        if (activity != null ) {
            if ((activity as MockTakingExamActivity).isScore) {

                setMockScore()
            }
        }
    }

    /**
     * The score is re-applied on resume as well as on visibility changes.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            if ((activity as MockTakingExamActivity).isScore) {

                setMockScore()
            }
        }
    }

    override fun onDestroy() {
        // Unregister before super.onDestroy so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
