/*
 * Runs a mock exam screen that shows one MockExamFragment per question in a ViewPager, covering
 * answering, self-scoring, submission and the report views. mockType, injected by ARouter along
 * with the paper ids, decides in initData which request loads the questions and which timers
 * start. answerList and fragmentList are kept in step and indexed by pager position; positionIndex
 * is the visible page and cursor is the page whose answering was last stopped. A main-thread
 * Handler drives an elapsed clock (message 1), per-question durations (message 3) and hiding of
 * the time alert (message 2). EventBus events from the answer card, timers and popups steer
 * navigation, scoring and submission, and putAnswer sums answerList into a single save request
 * before the report opens.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.MockExamFragmentAdapter

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AnswerCardItemBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespDataBean
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.event.MockAnswerCardSelectEvent
import com.bridalor.ykxtapp.event.MockNightEvent
import com.bridalor.ykxtapp.event.MockScoreEvent
import com.bridalor.ykxtapp.event.MockSubmitEvent
import com.bridalor.ykxtapp.event.MockTimerEvent
import com.bridalor.ykxtapp.event.OutMockEvent
import com.bridalor.ykxtapp.event.SendMockEvent
import com.bridalor.ykxtapp.fragments.MockExamFragment
import com.bridalor.ykxtapp.fragments.dialog.GuideExercisesFragment
import com.bridalor.ykxtapp.utils.AndroidBug5497Workaround
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseMockOutWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseMockUnAnswerWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.zzhoujay.richtext.RichText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_taking_exam_mock.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MockTakingExamActivity : BaseActivity() {
    /**
     * Selects the mode handled in initData and onBack: 0 and 1 load questions with getExam, 2
     * starts both clocks and loads with getExamPaperTopicAgain, and 3 and 4 load a report.
     */
    @Autowired(name = "mockType")
    @JvmField var mockType: Int = 0
    @Autowired(name = "examPaperTitle")
    @JvmField var examPaperTitle: String = ""
    @Autowired(name = "examPaperId")
    @JvmField var examPaperId: String = ""
    @Autowired(name = "mockExamPaperId")
    @JvmField var mockExamPaperId: String = ""
    /**
     * Set from MockNightEvent; setDayOrNight reads it to choose the colours and icons.
     */
    var isNight: Boolean = false
    /**
     * Elapsed milliseconds shown in timerTv; handler message 1 adds 1000 on each tick.
     */
    var allDuration: Long = 0
    @Autowired(name = "endTime")
    @JvmField var endTime: String = ""
    @Autowired(name = "startTime")
    @JvmField var startTime: String = ""
    @Autowired(name = "reportId")
    @JvmField var reportId: String = ""
    /**
     * Sent unchanged as the batch argument of saveUserExamPaper in putAnswer.
     */
    internal var batchNo: String = "0"

    /**
     * Makes sure the last-minutes alert banner in onMockTimerEvent is shown at most once.
     */
    private var isFirst: Boolean = true
    /**
     * Self-reposting task that sends message 1 every second; it is kept here so it can be removed
     * later from the handler.
     */
    private var runnable: Runnable? = null
    /**
     * X positions of ACTION_DOWN and ACTION_UP on the pager, used to detect a swipe past the last
     * question.
     */
    var startX: Float = 0f
    var endX: Float = 0f
    var popWindow: ChooseMockOutWindow? = null
    var leavePopWindow: ChooseNormalWindow? = null

    internal var customeDialog: CustomWaitDialog? = null
    private var sendPopWindow: ChooseMockUnAnswerWindow? = null
    /**
     * True once onMockScoreEvent has entered scoring mode; from then on navigation is blocked
     * while the current score-type question has no answerScore.
     */
    var isScore: Boolean = false
    /**
     * Index of the page now shown; onPageSelected updates it only after the scoring check passes.
     */
    var positionIndex: Int = 0
    /**
     * Index of the page whose fragment last got stopAnswer; onPageSelected reads it before moving
     * it forward, so it points at the page being left.
     */
    var cursor: Int = 0

    /**
     * Parallel to answerList: the code reads fragmentList[i] and answerList[i] as the same
     * question, so the two lists must keep the same order and size.
     */
    internal var fragmentList = ArrayList<Fragment>()
    internal var answerList = ArrayList<RespExerciseListEntity.DataBean.RecordsBean>()
    /**
     * Countdown created by initTimer(time) and cancelled on submit, on the switch to scoring and
     * in onDestroy.
     */
    var timer: CountDownTimer? = null
    private var takingRunnable: Runnable? = null

    /**
     * Page number sent to pageExamPaperTopic in getExam.
     */
    internal var page = 1
    /**
     * Runs on the main thread, so its message handling can touch views and answerList directly;
     * every message comes from the runnables, onMockTimerEvent or other code in this activity.
     */
    private val timerHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // Adds one second per message, for example 59000 becomes 60000 before it is
                    // formatted into timerTv.
                    allDuration += 1000
                    timerTv.text = TimeUtil.getFormatTime(allDuration)
                }
                // Sent with a 60000 ms delay by onMockTimerEvent, so the alert banner hides itself
                // a minute after it appears.
                2 -> alertLl.visibility = View.GONE
                3 -> {
                    // These ticks may arrive before the questions load, and they stop counting
                    // once scoring has begun.
                    if (fragmentList.isEmpty()) {
                        return
                    }
                    if (isScore) {
                        return
                    }
                    val fragment = fragmentList[positionIndex] as MockExamFragment
                    // Questions of type 4 keep their time for each child, so the child on the
                    // fragment's current tab is charged; other questions keep one duration string.
                    if (QuestionTools.getQuestionType(answerList[examVp.currentItem].type) == 4) {
                        val child = answerList[examVp.currentItem]
                        if (child.childExamTopicVo != null) {
                            val time = child.childExamTopicVo[fragment.getCurrentTab()].duration
                            var tim = "1"
                            if (time != null && !time.isEmpty()) {
                                // Durations are whole seconds kept as strings: "5" becomes "6",
                                // and a null or empty value starts at "1".
                                tim = (java.lang.Long.parseLong(time) + 1).toString()
                            }
                            child.childExamTopicVo[fragment.getCurrentTab()].duration = tim
                        }
                    } else {
                        val time = answerList[examVp.currentItem].duration
                        var tim = "1"
                        if (time != null && !time.isEmpty()) {
                            tim = (java.lang.Long.parseLong(time) + 1).toString()
                        }
                        answerList[examVp.currentItem].duration = tim
                    }
                    // Lets the fragment redraw the time it shows after the value has changed.
                    fragment.setAnswerTime()

                }
                else -> {
                }
            }
        }
    }


    override fun getContentView(): Int {
        return R.layout.activity_taking_exam_mock
    }

    /**
     * AndroidBug5497Workaround, RichText's cache, EventBus registration and ARouter injection all
     * happen here; the EventBus registration is undone in onDestroy.
     */
    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        RichText.initCacheDir(this)
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        customeDialog = CustomWaitDialog(this)
        loadingLayout.showContent()
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        cardIv.setOnClickListener(this)
        alertLl.setOnClickListener(this)
        ivSend.setOnClickListener(this)
        examVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            // In scoring mode the newly selected fragment is switched to score display first, and
            // the page being left is checked next.
            override fun onPageSelected(arg0: Int) {
                if (isScore) {
                    if (fragmentList.isNotEmpty()) {
                        val fragment = fragmentList[arg0] as MockExamFragment
                        fragment.setMockScore()
                    }
                    if (isScore) {
                        // positionIndex still holds the previous page here, so an unscored
                        // score-type question pulls the pager back to it and the method returns
                        // before any state changes.
                        val answerScore = answerList[positionIndex].answerScore
                        if (answerScore.isNullOrEmpty()) {
                            if (QuestionTools.isScoreType(answerList[positionIndex].type)) {
                                examVp.currentItem = positionIndex
                                toast("您还未评分，\n请点击下方评分按钮！")
                                return
                            }
                        }
                    }
                }
                positionIndex = arg0
                ToolUtils.HideKeyboard(examVp)
                // Taken from cursor before cursor changes, so this is the fragment being left.
                val fragment = fragmentList[cursor] as MockExamFragment
                if (fragmentList.isNotEmpty()) {
                    examTypeTv.text = QuestionTools.getQuestionTypeName(answerList[positionIndex].type)
                    setTipNumber()
                }
                // Stops timing or answering on the page being left, then makes the new page the
                // cursor.
                if (mockType == 0 || mockType == 1 || mockType == 2) {
                    fragment.stopAnswer(false)
                    cursor = arg0
                }
                if (fragmentList.size > 0 && arg0 == fragmentList.size - 1) {
                    toast("已经是最后一道题")
                }
            }

            override fun onPageScrollStateChanged(arg0: Int) {}
        })
        // Lets the user leave the last page toward the answer card by a swipe gesture, since the
        // ViewPager has no page after it.
        examVp.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                }

                MotionEvent.ACTION_UP -> {
                    endX = event.x
                    val mPoint = Point()
                    windowManager.defaultDisplay.getSize(mPoint)
                    val width = mPoint.x
                    // Only on the last page: with a 1080 px wide screen, a drag from x=900 to
                    // x=200 gives -700, which is at most 540, so the answer card opens; any
                    // leftward drag and any rightward drag up to half the width pass this test.
                    if (positionIndex == fragmentList.size - 1) {
                        if (endX - startX <= width / 2) {
                            if (isScore) {
                                val answerScore = answerList[positionIndex].answerScore
                                if (answerScore.isNullOrEmpty()) {
                                    if (QuestionTools.isScoreType(answerList[positionIndex].type)) {
                                        examVp.currentItem = positionIndex
                                        toast("您还未评分，\n请点击下方评分按钮！")
                                        return@setOnTouchListener false
                                    }
                                }
                            }
                            // Ends answering on the last question before the answer card is shown,
                            // the same way switchExam does.
                            val fragment = fragmentList[positionIndex] as MockExamFragment
                            fragment.stopAnswer(false)
                            cursor = positionIndex
                            goToAnswerCard()
                        }
                    }
                }
                else -> {
                }
            }
            // Returning false leaves the event to the ViewPager, so normal paging still works.
            false
        }
    }


    /**
     * Each mode starts its own request, and the requests deliver their results on the main thread
     * through their observers. Because this method also runs on the main thread, none of those
     * results can arrive before the adapter below is set.
     */
    override fun initData() {
        when (mockType) {
            0 //模拟考试
            -> getExam(examPaperId)
            1 // 暂停模拟
            -> {
                getExam(examPaperId)
                setDayOrNight()
            }
            2 // 模拟交卷
            -> {
                sendFl.visibility = View.VISIBLE
                initTimer()
                initTakingTimer()
                getExamPaperTopicAgain(examPaperId)
                backIv.setImageResource(R.drawable.icon_left)
            }
            3 // 模拟报告 -- 解析
            -> {
                getReport(1)
                backIv.setImageResource(R.drawable.icon_left)
                timerTv.visibility = View.GONE
            }
            4 // 模拟报告 -- 不解析
            -> {
                getReport(0)
                backIv.setImageResource(R.drawable.icon_left)
                timerTv.visibility = View.GONE
            }
        }
        // The adapter receives this activity's fragmentList together with the support
        // FragmentManager.
        examVp.adapter = MockExamFragmentAdapter(supportFragmentManager!!, fragmentList,null)
    }

    /**
     * 初始化模拟考试开始计时器
     */
    private fun initTimer() {
        // Posts message 1 and then schedules itself again, which gives a one-second tick until its
        // callbacks are removed from timerHandler.
        runnable = object : Runnable {
            override fun run() {
                timerHandler.sendEmptyMessage(1)
                timerHandler.postDelayed(this, 1000)
            }
        }
        timerHandler.postDelayed(runnable, 1000)
    }

    /**
     * 初始化模拟做题计时器
     */
    internal fun initTakingTimer() {
        // Same self-rescheduling pattern, but it sends message 3, so the current question's
        // duration grows by one second per tick.
        takingRunnable = object : Runnable {
            override fun run() {
                timerHandler.sendEmptyMessage(3)
                timerHandler.postDelayed(this, 1000)
            }
        }
        timerHandler.postDelayed(takingRunnable, 1000)
    }

    /**
     * 初始化倒计时
     */
    internal fun initTimer(time: Long) {
        // The argument is passed both unchanged and multiplied by 1000, so initTimer(600) passes
        // 600 and 600000.
        timer = InitTimerCountDown(this, time, time * 1000, 1000)
        timer!!.start()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> onBack()
            // While scoring, the answer card stays closed until the current score-type question
            // has a score.
            R.id.cardIv -> {
                if (isScore) {
                    val answerScore = answerList[positionIndex].answerScore
                    if (answerScore.isNullOrEmpty()) {
                        if (QuestionTools.isScoreType(answerList[positionIndex].type)) {
                            toast("您还未评分，\n请点击下方评分按钮！")
                            return
                        }
                    }
                }
                goToAnswerCard()
            }
            R.id.alertLl -> alertLl.visibility = View.GONE
            // During scoring the send button submits straight away; otherwise it first counts the
            // points left unanswered.
            R.id.ivSend -> if (isScore) {
                EventBus.getDefault().post(SendMockEvent())
            } else {
                var isUnAnswer = false
                var unAnswerCourse = 0
                for (recordsBean in answerList) {
                    // Any status other than "1" or "2" counts as unanswered. Its score is added as
                    // a whole number, so "2.5" adds 2 and "3" adds 3.
                    if (recordsBean.status != "1" && recordsBean.status != "2") {
                        isUnAnswer = true
                        val score = recordsBean.score
                        val i = if (score.isNullOrEmpty()) {
                            0
                        } else {
                            if (score.contains(".")) {
                                score.toDouble().toInt()
                            }else{
                                score.toInt()
                            }
                        }
                        unAnswerCourse += i
                    }
                }
                if (isUnAnswer) {
                    // The total is shown in orange inside the popup text; with no unanswered
                    // question the flow goes straight to submitAnswer.
                    showSendPop("共计<font color='#ff4e00'>$unAnswerCourse</font>分，若不作答将记为0分！")
                } else {
                    submitAnswer()
                }
            }
        }
    }

    /**
     * 更新recordBean
     */
    fun updateUserAnswer(position: Int) {
        // Only questions with child topics are updated. The status becomes "1" if any child has a
        // non-blank userAnswer or userImg and "3" otherwise, and an empty child list also gives
        // "3".
        if (answerList[position].childExamTopicVo != null) {
            var isHasAnswer = 3
            for (i in answerList[position].childExamTopicVo.indices) {
                if (answerList[position].childExamTopicVo[i].userAnswer != null) {
                    if (!answerList[position].childExamTopicVo[i].userAnswer.isBlank()) {
                        isHasAnswer = 1
                    }
                }
                if (answerList[position].childExamTopicVo[i].userImg != null) {
                    if (!answerList[position].childExamTopicVo[i].userImg.isBlank()) {
                        isHasAnswer = 1
                    }
                }
            }
            answerList[position].status = isHasAnswer.toString()
        }
    }

    /**
     * 离开考试弹框
     */
    private fun showLeavePop() {
        // Confirming dismisses the popup and finishes the activity, while cancelling only
        // dismisses it.
        leavePopWindow = ChooseNormalWindow(this, "确认要退出考试吗？", "取消", ContextCompat.getColor(this, R.color.color_666666), "确认", ContextCompat.getColor(this, R.color.color_FF4E00), false
                , View.OnClickListener { v ->
            when (v.id) {
                R.id.leftTv -> leavePopWindow?.dismiss()
                R.id.rightTv -> {
                    leavePopWindow?.dismiss()
                    finish()
                }
                else -> {
                }
            }
        })
        leavePopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)

    }

    /**
     * Sends the system back button through the same checks as the on-screen back icon.
     */
    override fun onBackPressed() {
        onBack()
    }

    /**
     * While scoring, leaving is blocked the same way as paging until the current score-type
     * question has a score. After that, mode 0 asks through ChooseMockOutWindow, mode 1 opens the
     * suspend screen without finishing, modes 3 and 4 close, and the remaining modes ask for
     * confirmation.
     */
    private fun onBack() {

        if (isScore) {
            val answerScore = answerList[positionIndex].answerScore
            if (answerScore.isNullOrEmpty()) {
                if (QuestionTools.isScoreType(answerList[positionIndex].type)) {
                    toast("您还未评分，\n请点击下方评分按钮！")
                    return
                }
            }
        }
        when (mockType) {
            0 -> showSureOrCancelPop()
            1 -> {      //暂停模拟返回
                ARouter.getInstance().build("/app/exam/mock/MockSuspendActivity").navigation()
            }
            3, 4 //模拟报告 -- 返回
            -> finish()
            else -> showLeavePop()
        }
    }

    /**
     * 获取模拟考试的题
     */
    internal fun getExam(examPaperId: String) {
        // The wait dialog opens here; it is not closed in this method.
        customeDialog?.show()
        // bindToLifecycle ties the request to this activity's lifecycle. The network work runs on
        // the io scheduler and the result is handled on the main thread by ExamObserver.
        RetrofitFactory.getFactory().createService().pageExamPaperTopic(
                examPaperId,
                "10",
                page.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ExamObserver(this, examPaperId, this))
    }

    /**
     * 获取模拟考试交卷的题
     */
    internal fun getExamPaperTopicAgain(examPaperId: String) {
        RetrofitFactory.getFactory().createService().getExamPaperTopicAgain(examPaperId,
                "0",
                "2",
                "0",
                "0")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ExamAgainObserver(this, examPaperId, this))
    }

    /**
     * 获取模拟考试交卷的报告
     * @param type 1 解析  0 不解析
     */
    internal fun getReport(type: Int) {
        // Loads the stored report by reportId; the analysis flag from initData goes to
        // ReportObserver rather than to the request.
        RetrofitFactory.getFactory().createService().getUserExamPaperInfo(reportId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReportObserver(this, type, this))
    }

    /**
     * 设置黑白天
     */
    private fun setDayOrNight() {
        // Restyles the header, the timer, the alert and the status bar, then asks every loaded
        // fragment to switch its own colours.
        if (isNight) {
            examTypeTv.setTextColor(ContextCompat.getColor(this, R.color.color_a5a6a9))
            allNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_a5a6a9))
            allNumHintTv.setTextColor(ContextCompat.getColor(this, R.color.color_a5a6a9))
            backIv.setImageResource(R.drawable.icon_exam_taking_night_pause)
            val mImmersionBar = mImmersionBar
            mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_1e222a)?.init()
            topRl.setBackgroundResource(R.color.color_1e222a)
            allLl.setBackgroundResource(R.color.color_1e222a)
            timerTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_daojishiy), null, null, null)
            timerTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            alertLl.setBackgroundResource(R.color.color_4B2F32)
        } else {
            examTypeTv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            allNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            allNumHintTv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            backIv.setImageResource(R.drawable.icon_exam_taking_pause)
            val mImmersionBar = mImmersionBar
            mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.white)?.init()
            topRl.setBackgroundResource(R.color.white)
            allLl.setBackgroundResource(R.color.color_f1f0ee)
            timerTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_daojishi), null, null, null)
            timerTv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            alertLl.setBackgroundResource(R.color.color_f3e2de)
        }
        if (fragmentList.isNotEmpty()) {
            for (f in fragmentList) {
                (f as MockExamFragment).changeDayOrNight()
            }
        }
    }

    /**
     * 提交试题答案
     */
    fun putAnswer() {
        // Requests the mock points before the save request; that call ignores both its success and
        // its failure.
        gainAppMockPoint()
        customeDialog?.show()
        var rightCount = 0
        var wrongCount = 0
        var scores = 0f
        var duration: Long = 0
        val answer = StringBuffer()
        var allNum = 0
        var i = 0
        val size = answerList.size
        // Builds the save totals in one pass. Each child of a type-4 question counts as its own
        // item, and every other question counts once.
        while (i < size) {
            if (QuestionTools.getQuestionType(answerList[i].type) == 4) {
                if (answerList[i].childExamTopicVo != null) {
                    val childExamTopicVo = answerList[i].childExamTopicVo
                    var a = 0
                    val size1 = childExamTopicVo.size
                    while (a < size1) {
                        allNum++
                        if (answerList[i].childExamTopicVo[a].status == "1") {
                            rightCount++
                        } else {
                            wrongCount++
                        }
                        // One digit per item goes into the answer string, with 3 for a missing
                        // status, so statuses "1", null and "2" give "132".
                        val parseInt = if (answerList[i].childExamTopicVo[a].status == null || answerList[i].childExamTopicVo[a].status == "") {
                            3
                        } else {
                            (answerList[i].childExamTopicVo[a].status).toInt()
                        }
                        answer.append(parseInt)

                        // Scores are cut to whole numbers before they are added, so "4.5" adds 4
                        // while the total stays a Float.
                        scores += (if (answerList[i].childExamTopicVo[a].answerScore.isNullOrEmpty()) {
                            0
                        } else {
                            answerList[i].childExamTopicVo[a].answerScore.toDouble().toInt()
                        }).toFloat()

                        duration += if (answerList[i].childExamTopicVo[a].duration != null && !answerList[i].childExamTopicVo[a].duration.isBlank()) {
                            java.lang.Long.parseLong(answerList[i].childExamTopicVo[a].duration)
                        } else {
                            0
                        }
                        a++
                    }
                }
            } else {
                allNum++
                if (QuestionTools.getQuestionType(answerList[i].type) == 1 || QuestionTools.getQuestionType(answerList[i].type) == 2) {
                    if (answerList[i].status != null) {
                        if (answerList[i].status == "1") {
                            rightCount++
                        } else {
                            wrongCount++
                        }
                    } else {
                        wrongCount++
                    }
                } else {
                    if (answerList[i].answerScore != null && answerList[i].answerScore.length > 0) {
                        if (answerList[i].answerScore.toDouble() > 0) {
                            rightCount++
                        } else {
                            wrongCount++
                        }
                    } else {
                        wrongCount++
                    }
                }
                duration += if (answerList[i].duration != null && !answerList[i].duration.isBlank()) {
                    java.lang.Long.parseLong(answerList[i].duration)
                } else {
                    0
                }
                val parseInt = if (answerList[i].status == null || answerList[i].status == "") {
                    3
                } else {
                    answerList[i].status.toInt()
                }
                answer.append(parseInt)

                scores += (if (answerList[i].answerScore == null || answerList[i].answerScore.length == 0) {
                    0
                } else {
                    answerList[i].answerScore.toDouble().toInt()
                }).toFloat()
            }
            i++
        }
        // Integer percentage of right items, so 7 right out of 9 gives 700 / 9 = 77.
        val temp = rightCount * 100 / allNum

        RetrofitFactory.getFactory().createService()
                .saveUserExamPaper(mockExamPaperId,
                batchNo,
                "0",
                2,
                examPaperId,
                "2",
                "0",
                temp, (rightCount + wrongCount), duration,
                wrongCount, answer.toString(), scores.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespDataBean>(this) {
                    // Only a response with code 0 completes the submission: it opens the report
                    // when an id comes back, posts MockSubmitEvent, cancels the countdown and
                    // closes this screen. Any other code just closes the wait dialog.
                    override fun onSuccess(t: RespDataBean?) {
                        customeDialog?.dismiss()
                        if (t != null) {
                            if (t.code == 0) {
                                if (!t.data.isBlank()) {
                                    ARouter.getInstance().build("/app/exam/mock/MockExamReportActivity")
                                            .withString("startTime", startTime)
                                            .withString("examPaperTitle", examPaperTitle)
                                            .withString("mockExamPaperId", mockExamPaperId)
                                            .withString("endTime", endTime)
                                            .withString("id", t.data)
                                            .navigation()
                                }
                                toast("做题数据已为您保存成功")
                                EventBus.getDefault().post(MockSubmitEvent())
                                if (timer != null) {
                                    timer!!.cancel()
                                    timer = null
                                }
                                finish()
                            }
                        }
                    }

                    // On failure the dialog closes and the user stays on the exam, so they can
                    // submit again.
                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })
    }

    private fun gainAppMockPoint() {
        RetrofitFactory.getFactory().createService()
                .gainAppMockPoint(RetrofitFactory.getBody(BaseRequestBean("")))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {

                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * <p>描述：切换试题</p>
     */
    fun switchExam() {
        val position = cursor + 1
        var isSendPop = false
        if (isScore) {
            if (position < fragmentList.size) {
                for (i in position until fragmentList.size) {
                    // Scoring needs at least one later score-type question; otherwise there is
                    // nothing left to score by moving forward.
                    if (QuestionTools.isScoreType(answerList[i].type)) {
                        isSendPop = true
                    }
                }
            }
        }
        if (position < 0 || position >= fragmentList.size || (isScore && !isSendPop)) {
            // The current page is stopped only while scoring or for type-4 questions before the
            // card opens.
            if (isScore || QuestionTools.getQuestionType(answerList[positionIndex].type) == 4) {
                val fragment = fragmentList[positionIndex] as MockExamFragment
                fragment.stopAnswer(false)
                cursor = positionIndex
            }
            goToAnswerCard()
            return
        }
        // Changing the page runs onPageSelected, which stops the page being left and moves cursor
        // forward.
        examVp.currentItem = position
    }

    /**
     * 判断是否由未答
     */
    private fun submitAnswer() {
        var isUnAnswer = false
        var i = 0
        val size = answerList.size
        while (i < size) {
            if(mockType == 0){
                if (QuestionTools.isScoreType(answerList[i].type)) {
                    isUnAnswer = true
                    EventBus.getDefault().post(MockScoreEvent(i))
                    break
                }
            }
            i++
        }
        if (!isUnAnswer) {
            EventBus.getDefault().post(SendMockEvent())
        }
    }

    /**
     * <描述>显示交卷弹框</描述>
     */
    private fun showSendPop(title: String) {
        sendPopWindow = ChooseMockUnAnswerWindow(this, title, "交卷", ContextCompat.getColor(this, R.color.color_666666), "继续答题", ContextCompat.getColor(this, R.color.color_FF4E00)
                , View.OnClickListener { v ->
            when (v.id) {
                // leftTv is labelled "交卷" and goes on to submit; rightTv, "继续答题", only closes the
                // popup.
                R.id.leftTv -> {
                    sendPopWindow?.dismiss()
                    submitAnswer()
                }
                R.id.rightTv -> sendPopWindow?.dismiss()
                else -> {
                }
            }
        })
        sendPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Confirming closes the screen only when the window reports mockState as true; otherwise that
     * click changes nothing here.
     */
    private fun showSureOrCancelPop() {
        popWindow = ChooseMockOutWindow(this, View.OnClickListener { view ->
            when (view.id) {
                R.id.btn_sure -> if (popWindow!!.mockState) {
                    popWindow?.dismiss()
                    finish()
                }
                R.id.btn_cancel -> popWindow?.dismiss()
                else -> {
                }
            }
        })
        popWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }


    /**
     * Flattens answerList into numbered answer-card items. For example, types [1, 4 with three
     * children, 5] become numbers 1, 2 to 4, and 5, the same numbering that setTipNumber gives and
     * onMockAnswerCardSelectEvent reads back.
     */
    private fun goToAnswerCard() {
        if (fragmentList.isEmpty())
            return
        val answerItemList = ArrayList<AnswerCardItemBean>()
        var allNumNew = 0
        var i = 0
        val size = answerList.size
        while (i < size) {
            if (QuestionTools.getQuestionType(answerList[i].type) == 4) {
                if (answerList[i].childExamTopicVo != null) {
                    for (bean in answerList[i].childExamTopicVo) {
                        allNumNew++
                        answerItemList.add(AnswerCardItemBean(answerList[i].isTag, allNumNew, answerList[i].type, if (bean.status == null || bean.status == "") "3" else bean.status, bean.score))
                    }
                }
            } else if (QuestionTools.getQuestionType(answerList[i].type) == 5) {
                // A type-5 question is one card item, marked "1" once any child has a non-empty
                // image or answer, and "3" otherwise.
                allNumNew++
                var status = "3"
                if (answerList[i].childExamTopicVo != null) {
                    for (a in answerList[i].childExamTopicVo.indices) {
                        if (answerList[i].childExamTopicVo[a].userImg != null && answerList[i].childExamTopicVo[a].userImg != "" ||
                                answerList[i].childExamTopicVo[a].userAnswer != null && answerList[i].childExamTopicVo[a].userAnswer != "") {
                            status = "1"
                        }
                    }
                }
                answerItemList.add(AnswerCardItemBean(answerList[i].isTag, allNumNew, answerList[i].type, status, answerList[i].score))
            } else {
                allNumNew++
                answerItemList.add(AnswerCardItemBean(answerList[i].isTag, allNumNew, answerList[i].type, if (answerList[i].status == null || answerList[i].status == "") "3" else answerList[i].status, answerList[i].score))
            }
            i++
        }
        // The card's highlighted number comes from the visible page: the current child's tipNumber
        // for type 4, otherwise examNo. Both are set by setTipNumber.
        val fragment = fragmentList[positionIndex] as MockExamFragment
        var topicPosition = 0
        if (QuestionTools.getQuestionType(fragment.exam.type) == 4) {
            if (fragment.exam.childExamTopicVo != null) {
                topicPosition = fragment.exam.childExamTopicVo[fragment.getCurrentTab()].tipNumber.toInt()
            }
        } else {
            topicPosition = fragment.exam.examNo
        }

        ARouter.getInstance().build("/app/exam/mock/MockAnswerCardActivity")
                .withBoolean("isScore", isScore)
                .withInt("topicPosition", topicPosition)
                .withInt("mockType", mockType)
                .withParcelableArrayList("answerList", answerItemList)
                .navigation()
    }

    /**
     * Cancels the countdown, drops both self-reposting runnables and any pending messages so
     * nothing reaches the views after destruction, then clears RichText and unregisters from
     * EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(runnable)
            timerHandler.removeCallbacks(takingRunnable)
            timerHandler.removeMessages(1)
            timerHandler.removeMessages(2)
            timerHandler.removeMessages(3)
        }
        RichText.clear(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOutMockEvent(outMockEvent: OutMockEvent) {
        finish()
    }

    /**
     * <描述>倒计时</描述>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockTimerEvent(mockTimerEvent: MockTimerEvent) {
        // time is in milliseconds, so the alert starts in the last 900000 ms (15 minutes). The
        // banner appears only the first time, in modes 0 and 1, and message 2 hides it 60000 ms
        // later.
        if (mockTimerEvent.time <= 900000) {
            if (isFirst && (mockType == 0 || mockType == 1)) {
                alertLl.visibility = View.VISIBLE
                timerHandler.sendEmptyMessageDelayed(2, 60000)
            }
            isFirst = false
            // The minute count is truncated and then increased by one, so 530000 ms shows 8 + 1 =
            // 9 minutes.
            countDownTv.text = "距离考试结束还有" + (mockTimerEvent.time / 1000 / 60 + 1) + "分钟哦，未答完的同学请尽快作答!!!"
        }
    }

    /**
     * <描述>设置黑夜模式</描述>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockNightEvent(nightEvent: MockNightEvent) {
        this.isNight = nightEvent.isNight
        // The new value is always stored, but the screen is restyled right away only in mode 1.
        if (mockType == 1) {
            setDayOrNight()
        }
    }

    /**
     * <描述>根据角标切换试题</描述>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockAnswerCardSelectEvent(selectEvent: MockAnswerCardSelectEvent) {
        // Maps a 1-based answer-card number back to a page, counting the way goToAnswerCard does.
        // With pages [single, type 4 with three children], number 3 selects page 1 and its child
        // tab 1.
        var allNumNew = 0
        for (i in answerList.indices) {
            if (QuestionTools.getQuestionType(answerList[i].type) == 4) {
                if (answerList[i].childExamTopicVo != null) {
                    for (a in answerList[i].childExamTopicVo.indices) {
                        allNumNew++
                        if (selectEvent.position == allNumNew) {
                            examVp.setCurrentItem(i, false)
                            val fragment = fragmentList[i] as MockExamFragment
                            fragment.setCurrentTab(a)
                            break
                        }
                    }
                }
            } else {
                allNumNew++
                if (selectEvent.position == allNumNew) {
                    examVp.setCurrentItem(i, false)
                }
            }
        }

    }

    /**
     * <描述>确认交卷</描述>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMockEvent(sendMockEvent: SendMockEvent) {
        // Stops the elapsed clock and any pending ticks, then stops the visible question so its
        // answer and time are recorded before putAnswer reads answerList.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(runnable)
            timerHandler.removeMessages(1)
            timerHandler.removeMessages(3)
        }
        val fragment = fragmentList[positionIndex] as MockExamFragment
        fragment.stopAnswer(false)
        cursor = positionIndex
        putAnswer()
    }

    /**
     * <描述>开始评分</描述>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockScoreEvent(scoreEvent: MockScoreEvent) {
        // Enters scoring mode: the send button hides, the guide dialog shows and the pager jumps
        // to the first score-type question.
        sendFl.visibility = View.GONE
        val guieFragment = GuideExercisesFragment().newInstance()
        guieFragment.show(supportFragmentManager, "GuideExercisesFragment")
        isScore = true
        var i = 0
        var allNumNew = 0
        val size = fragmentList.size
        while (i < size) {
            val fragment = fragmentList[i] as MockExamFragment
            if (QuestionTools.isScoreType(fragment.exam.type)) {
                allNumNew++
                cursor = allNumNew - 1
                positionIndex = allNumNew - 1
                examTypeTv.text = QuestionTools.getQuestionTypeName(answerList[positionIndex].type)
                setTipNumber()
                examVp.setCurrentItem(i)
                if (timer != null) {
                    timer!!.cancel()
                    timer = null
                }
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(runnable)
                    timerHandler.removeMessages(1)
                }
                // The exam countdown and the elapsed clock are replaced by a new countdown started
                // with 600.
                initTimer(600)
                var a = 0
                val size1 = fragmentList.size
                while (a < size1) {
                    // Type-5 questions start showing their analysis, and every fragment is
                    // switched to score display.
                    if (QuestionTools.getQuestionType(answerList[a].type) == 5) {
                        answerList[a].isShowAnalysis = true
                    }
                    val fragment1 = fragmentList[a] as MockExamFragment
                    fragment1.setMockScore()
                    a++
                }
                break
            } else {
                allNumNew++
            }
            i++
        }

    }

    /**
     * Numbers every question in order: each child of a type-4 question gets tipNumber, and every
     * other question gets examNo. It then shows the total and the visible question's number, so
     * [single, type 4 with two children] gives 1, 2, 3 and a total of 3.
     */
    fun setTipNumber() {
        var allNumNew = 0
        var i = 0
        val size = fragmentList.size
        while (i < size) {
            val fragment = fragmentList[i] as MockExamFragment
            if (QuestionTools.getQuestionType(fragment.exam.type) == 4) {
                val fragment1 = fragmentList[i] as MockExamFragment
                if (fragment1.exam.childExamTopicVo != null) {
                    val fragmentList1 = fragmentList[i] as MockExamFragment
                    for (exam in fragmentList1.exam.childExamTopicVo) {
                        allNumNew++
                        exam.tipNumber = allNumNew.toString()
                    }
                }
            } else {
                allNumNew++
                val fragment1 = fragmentList[i] as MockExamFragment
                fragment1.exam.examNo = allNumNew
            }
            i++
        }
        allNumTv.text = allNumNew.toString()
        val fragment = fragmentList[positionIndex] as MockExamFragment
        if (QuestionTools.getQuestionType(fragment.exam.type) == 4) {
            if (fragment.exam.childExamTopicVo != null)
                positionNubTv.text = fragment.exam.childExamTopicVo[fragment.getCurrentTab()].tipNumber
        } else {
            positionNubTv.text = fragment.exam.examNo.toString()
        }
    }

    /**
     * Forwards activity results to the visible question's fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = fragmentList[positionIndex] as MockExamFragment
        fragment.onActivityResult(requestCode, resultCode, data)
    }

}
