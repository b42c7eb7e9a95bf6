/*
 * Shows a mock-exam answer card. It takes a flat list of question items from the launching intent,
 * groups them by question type into sections, and draws each section as a header with its
 * unanswered count above a five-column grid of question numbers coloured by status. Tapping a
 * number posts MockAnswerCardSelectEvent and closes the screen. The submit button either posts
 * SendMockEvent at once or, if items are still unanswered, first asks for confirmation with their
 * total score. MockTimerEvent drives a countdown banner, and a delayed Handler message hides it
 * again; isNight is set in initData before the adapter binds rows.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AnswerCardBean
import com.bridalor.ykxtapp.entity.AnswerCardItemBean
import com.bridalor.ykxtapp.event.MockAnswerCardSelectEvent
import com.bridalor.ykxtapp.event.MockScoreEvent
import com.bridalor.ykxtapp.event.MockTimerEvent
import com.bridalor.ykxtapp.event.SendMockEvent
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseMockUnAnswerWindow

import kotlinx.android.synthetic.main.activity_exam_mock_answer_card.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MockAnswerCardActivity : BaseActivity() {
    /**
     * Controls behaviour by value: 1 allows the night theme, 3 and 4 switch to right/wrong
     * colouring and hide the submit button, and 0 sends MockScoreEvent on submit.
     */
    @JvmField
    @Autowired
    var mockType: Int = 0
    /**
     * When true, submit posts SendMockEvent straight away and skips the unanswered check and the
     * confirmation popup.
     */
    @JvmField
    @Autowired
    var isScore: Boolean = false//是否得分模式
    /**
     * Compared with each item's examNo in initData to set isNow, which highlights the current
     * question in the grid.
     */
    @JvmField
    @Autowired
    var topicPosition: Int = 0
    /**
     * Status "1" or "2" counts as answered everywhere; the section header counts only "3" or null
     * as unanswered, while submit treats every status other than "1" or "2" as unanswered.
     */
    @JvmField
    @Autowired
    var answerList: ArrayList<AnswerCardItemBean> = ArrayList()

    private var adapter: BaseRecyclerAdapter<AnswerCardBean>? = null
    var isNight: Boolean = false
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * The adapter is built on this same list instance, so the sections added in initData become
     * visible after refresh.
     */
    private var answerIndexList: ArrayList<AnswerCardBean> = ArrayList()
    /**
     * LinkedHashMap keeps types in order of first appearance, so items of types [A, B, A] give
     * section A with two items, then section B with one.
     */
    private val answerIndexMap: LinkedHashMap<Int, ArrayList<AnswerCardItemBean>> = LinkedHashMap()
    private var sendPopWindow: ChooseMockUnAnswerWindow? = null
    override fun initView() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        answerCardRv.layoutManager = LinearLayoutManager(this)
        // Each outer row is one question-type section; its nested RecyclerView gets a new grid
        // adapter on every bind.
        adapter = object : BaseRecyclerAdapter<AnswerCardBean>(answerIndexList, R.layout.item_mock_answer_card, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: AnswerCardBean, position: Int) {
                // The orange count is added only when unAnswer > 0; otherwise the header shows
                // just the type name.
                holder?.text(R.id.questionTypeTv, ToolUtils.fromHtml("${QuestionTools.getQuestionTypeName(model.type)}${if (model.unAnswer > 0) "（剩<font color='#ff4e00'>${model.unAnswer}</font>题未作答）" else ""}"))
                // isNight can only be true for mockType 1, because DayOrNight sets it in that case
                // only.
                if (mockType == 1 && isNight) {
                    holder?.textColorId(R.id.questionTypeTv, R.color.color_a5a6a9)
                    holder?.findViewById(R.id.itemLl)!!.setBackgroundColor(ContextCompat.getColor(this@MockAnswerCardActivity, R.color.color_1e222a))
                } else {
                    holder?.textColorId(R.id.questionTypeTv, R.color.color_333333)
                    holder?.findViewById(R.id.itemLl)!!.setBackgroundColor(ContextCompat.getColor(this@MockAnswerCardActivity, R.color.color_f1f0ee))
                }
                val childList = model.list
                if (!childList.isNullOrEmpty()) {
                    // A new manager is created per bind, so this field keeps only the one from the
                    // most recently bound section.
                    gridLayoutManager = GridLayoutManager(this@MockAnswerCardActivity, 5)
                    gridLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
                    (holder?.findViewById(R.id.itemAnswerRv) as RecyclerView).layoutManager = gridLayoutManager
                    (holder?.findViewById(R.id.itemAnswerRv) as RecyclerView).adapter = object : BaseRecyclerAdapter<AnswerCardItemBean>(answerIndexList[position].list, R.layout.item_mock_answer_card_lesson, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, model: AnswerCardItemBean, position: Int) {
                            holder?.text(R.id.answerTv, model.examNo.toString())
                            // Review mode: status "1" is green, "2" is red, anything else is an
                            // orange outline, and the tag icon stays hidden.
                            if (mockType == 3 || mockType == 4) {
                                holder?.findViewById(R.id.iv_answercard_xc)!!.visibility = View.GONE
                                if (model.status != null && model.status == "1") {
                                    holder?.textColorId(R.id.answerTv, R.color.white)
                                    holder?.findViewById(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_55db9a)
                                } else if (model.status != null && model.status == "2") {
                                    holder?.textColorId(R.id.answerTv, R.color.white)
                                    holder?.findViewById(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_f00000)
                                } else {
                                    holder?.textColorId(R.id.answerTv, R.color.color_ff4e00)
                                    holder?.findViewById(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_ff4e00_24dp)
                                }

                            } else {
                                // Answer mode: statuses "1" and "2" both look green, because this
                                // mode does not show right or wrong.
                                if (model.status != null && model.status == "1") {
                                    holder?.textColorId(R.id.answerTv, R.color.white)
                                    holder?.findViewById(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_55db9a)
                                } else if (model.status != null && model.status == "2") {
                                    holder?.textColorId(R.id.answerTv, R.color.white)
                                    holder?.findViewById(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_55db9a)
                                } else {
                                    holder?.textColorId(R.id.answerTv, R.color.color_ff4e00)
                                    holder?.findViewById(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_ff4e00_24dp)
                                }
                                // Applied after the status colours, so the current question is
                                // always drawn solid orange, whatever its status.
                                if (model.isNow) {
                                    holder?.textColorId(R.id.answerTv, R.color.white)
                                    holder?.findViewById(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_ff4e00)
                                }
                                if (model.isTag) {
                                    holder?.findViewById(R.id.iv_answercard_xc)!!.visibility = View.VISIBLE
                                } else {
                                    holder?.findViewById(R.id.iv_answercard_xc)!!.visibility = View.GONE
                                }
                            }

                            // Sends the tapped examNo, not the grid position, so the listener can
                            // jump to that question.
                            holder?.findViewById(R.id.answerTv)!!.setOnClickListener {
                                //跳转到第几题
                                EventBus.getDefault().post(MockAnswerCardSelectEvent(model.examNo))
                                finish()
                            }
                        }
                    }
                } else {
                    (holder?.findViewById(R.id.itemAnswerRv) as RecyclerView).adapter = null
                }
            }

        }
        answerCardRv.adapter = adapter
    }


    override fun initListener() {
        backIv.setOnClickListener(this)
        sendTv.setOnClickListener(this)
        alertLl.setOnClickListener(this)
    }

    override fun initData() {
        DayOrNight()
        // The legend is relabelled for review mode: the first dot becomes "wrong" (red), the
        // second "correct" (green), and the third "unanswered"; the fourth is hidden.
        if (mockType == 3 || mockType == 4) {
            sendTv.visibility = View.GONE
            AnswerTv.text = "错误"
            unAnswerTv.text = "正确"
            tvThree.text = "未作答"
            leftView.setBackgroundResource(R.drawable.shape_ellipse_solid_round_f00000)
            rightView.setBackgroundResource(R.drawable.shape_ellipse_solid_round_55db9a)
            viewThree.setBackgroundResource(R.drawable.shape_ellipse_stroke_ff4e00_24dp)
            viewFour.visibility = View.GONE
            tvFour.visibility = View.GONE
        }
        if (mockType == 0 && !isScore) {
            sendTv.text = "提交作答，开始主观题自评"
        } else {
            sendTv.text = "交卷查看报告"
        }
        // Labels and theme are already applied, so an empty list still shows a styled but blank
        // card.
        if (answerList.isNullOrEmpty()) return

        // Marks the current item and appends each item to its type's bucket, creating the bucket
        // the first time that type appears.
        for (i in 0 until answerList.size) {//数据分发
            answerList[i].isNow = topicPosition == answerList[i].examNo
            if (answerIndexMap[answerList[i].type] != null) {
                answerIndexMap[answerList[i].type]!!.add(answerList[i])
            } else {
                answerIndexMap[answerList[i].type] = ArrayList()
                answerIndexMap[answerList[i].type]!!.add(answerList[i])
            }
        }

//        答题卡内容填充
        for (type in answerIndexMap.keys) {
            if (answerIndexMap[type] != null) {
                var unAnswer = 0
                for (jobBean in answerIndexMap[type]!!) {
                    // Status "3" and null both count as unanswered; statuses "1", "2" and "3",
                    // null give unAnswer = 2.
                    if (jobBean.status != null && jobBean.status!! == "3") {
                        unAnswer++
                    } else if (jobBean.status == null){
                        unAnswer++
                    }
                }
                val answerBean = AnswerCardBean(type, unAnswer, answerIndexMap[type])
                answerIndexList.add(answerBean)
            } else {
                val answerBean = AnswerCardBean(type, 0, null)
                answerIndexList.add(answerBean)
            }
        }

        // Needed because the sections are added after the adapter was created in initView.
        adapter!!.refresh(answerIndexList)
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.alertLl -> {
                alertLl.visibility = View.GONE
            }
            R.id.sendTv -> {
                if (isScore) {
                    EventBus.getDefault().post(SendMockEvent())
                    finish()
                } else {
                    var hasUnAnswer = false
                    var unAnswerCourse = 0

                    for (i in 0 until answerList.size) {
                        // Only "1" and "2" count as done, so null, "3" or any other status adds
                        // the item's score to the total.
                        if (answerList[i].status == "1" || answerList[i].status == "2") {
                            //已完成作答
                        } else {
                            hasUnAnswer = true
                            var score = 0
                            if (!answerList[i].score.isNullOrEmpty()) {
                                // Decimal scores are truncated: "2.5" becomes 2.5 and then 2, and
                                // "3" becomes 3, so the popup total can be below the true sum.
                                score = if (answerList[i].score!!.contains(".")) {
                                    answerList[i].score!!.toDouble().toInt()
                                } else {
                                    answerList[i].score!!.toInt()
                                }
                            }
                            unAnswerCourse += score
                        }
                    }

                    if (hasUnAnswer) {
                        showSendPop("共计<font color='#ff4e00'>${unAnswerCourse}</font>分，若不作答将记为0分！")
                    } else {
                        submitAnswer()
                        finish()
                    }
                }
            }
        }
    }

    /**
     * With mockType 0, posts MockScoreEvent carrying the answerList index, not the examNo, of the
     * first score-type item, and stops there. Otherwise, or when no such item exists, it posts
     * SendMockEvent, so exactly one of the two events is sent.
     */
    private fun submitAnswer() {
        var hasObject = false
        for (i in 0 until answerList.size) {
            if (mockType == 0) {
                if (QuestionTools.isScoreType(answerList[i].type)) {
                    hasObject = true
                    EventBus.getDefault().post(MockScoreEvent(i))
                    break
                }
            }
        }
        if (!hasObject) {
            EventBus.getDefault().post(SendMockEvent())
        }
    }


    /**
     * The left "交卷" button dismisses the popup, submits and closes; the right "继续答题" button only
     * dismisses it.
     */
    private fun showSendPop(content: String) {
        sendPopWindow = ChooseMockUnAnswerWindow(this, content, "交卷", ContextCompat.getColor(this, R.color.color_666666), "继续答题", ContextCompat.getColor(this, R.color.color_FF4E00), View.OnClickListener {
            when (it.id) {
                R.id.rightTv -> {
                    sendPopWindow?.dismiss()
                }
                R.id.leftTv -> {
                    sendPopWindow?.dismiss()
                    submitAnswer()
                    finish()
                }
            }
        })
        sendPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Reads the night preference only for mockType 1; for other types isNight stays false and the
     * layout's default colours are kept.
     */
    private fun DayOrNight() {
        if (mockType == 1) {
            if (SPUtils.getBooleanPreference(this, "jswApp", "mockNight", false)) {
                this.isNight = true
                //修改背景和字体颜色
                allLl.setBackgroundResource(R.color.color_1e222a)
                alertLl.setBackgroundResource(R.color.color_4B2F32)
                titleRl.setBackgroundResource(R.color.color_1e222a)
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.color_a5a6a9))
                AnswerTv.setTextColor(ContextCompat.getColor(this, R.color.color_a5a6a9))
                unAnswerTv.setTextColor(ContextCompat.getColor(this, R.color.color_a5a6a9))
                mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_1e222a)?.init()
            } else {
                this.isNight = false
                //修改背景和字体颜色
                allLl.setBackgroundResource(R.color.color_f1f0ee)
                alertLl.setBackgroundResource(R.color.color_f3e2de)
                titleRl.setBackgroundResource(R.color.white)
                titleTv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                AnswerTv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                unAnswerTv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.white)?.init()
            }
        }
    }

    /**
     * Ensures that for mockType 0 the banner is shown only for the first timer event under the
     * threshold.
     */
    private var isFirst = true

    /**
     * Message 1 hides the banner; the isFinishing check avoids touching views of a screen that is
     * closing.
     */
    private val timerHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg!!.what == 1) {
                if (!this@MockAnswerCardActivity.isFinishing) {
                    alertLl.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The threshold 15 * 60 * 1000 is 900000 ms. For mockType 1 every qualifying event shows the
     * banner again and schedules one more hide a minute later. The minute count rounds up: 125000
     * ms gives 125000 / 1000 / 60 = 2, plus 1, which is 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockTimerEvent(event: MockTimerEvent) {
//        距离结束时间15分钟
        if (event.time <= 15 * 60 * 1000L) {
            if ((isFirst && mockType == 0) || mockType == 1) {
                alertLl.visibility = View.VISIBLE//随堂默认显示一次
                //主动隐藏状态
                timerHandler.sendEmptyMessageDelayed(1, 1 * 60 * 1000L)
            }
            isFirst = false
            countDownTv.text = "距离考试结束还有" + (event.time / 1000 / 60 + 1) + "分钟哦，未答完的同学请尽快作答!!!"
        }

    }


    override fun getContentView(): Int {
        return R.layout.activity_exam_mock_answer_card
    }

    /**
     * Removing the pending hide message stops the Handler from reaching this activity's views
     * after destruction.
     */
    override fun onDestroy() {
        timerHandler.removeMessages(1)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
