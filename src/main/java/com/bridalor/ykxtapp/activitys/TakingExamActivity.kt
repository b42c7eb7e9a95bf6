/*
 * Runs one exercise or exam session. It loads question records from one of three sources: a single
 * record in the intent, a list held in DataHolder, or a server request. It then builds one
 * ExercisesTopicFragment per record into a ViewPager and keeps a result code for each question in
 * answers (1 correct or answered, 2 wrong, 3 unanswered). Page changes go through onPageSelected
 * into updateCursor, which stops answering on the old page, starts it on the new one, and
 * refreshes the collection status and progress text. Handing in builds a flattened code string and
 * totals, posts them with saveUserExamPaper, then closes or opens the report screen; with the
 * "tips" extra set to "1" the screen is a read-only review instead, and an "isDay" preference
 * drives every colour.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.ExercisesTopicFragmentAdapter
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.ExamCollectStatusBean
import com.bridalor.ykxtapp.entity.RespDataBean
import com.bridalor.ykxtapp.entity.RespExerciseDetailEntity
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.fragments.ExercisesTopicFragment
import com.bridalor.ykxtapp.utils.AndroidBug5497Workaround
import com.bridalor.ykxtapp.utils.AnimUtil
import com.bridalor.ykxtapp.utils.DataHolder
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.zzhoujay.richtext.RichText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_taking_exam.*

class TakingExamActivity : BaseActivity() {

    // Page index last reported by onPageSelected. getUserCollectionStatus and userCollect read the
    // question at this index, while the answering logic uses cursor instead.
    internal var position: Int = 0
    // True in review mode, set by initData from the "tips" extra before getTab runs. getTab uses
    // it to pick the review request, and fillData hands it to every fragment.
    var tipsTag: Boolean = false
    // Sent together with lessonExerciseIds to listExercises. Both stay "0" unless the intent
    // carries the matching extra.
    private var chapterId: String = "0"
    private var lessonExerciseIds: String = "0"
    // Running totals that change only through updateAnswerResult as page codes change. sendAnswer
    // computes its own local totals under the same names and does not read these.
    private var answerCount = 0
    private var wrongCount = 0
    private var scores = 0f
    // Count of numbered questions, where each child of a type-4 record counts on its own and every
    // other record counts once. fillData raises it while assigning tipNumber, and sendAnswer and
    // the answer card size their arrays by it.
    var allNumNew: Int = 0
    // Holds one ExercisesTopicFragment per record, in record order, so page i, fragmentList[i] and
    // recordsBean[i] are the same question. Code throughout casts the elements to
    // ExercisesTopicFragment.
    internal var fragmentList: ArrayList<Fragment> = ArrayList()
    // Records shown on the pages. fillData replaces the list, and sendAnswer reads it index by
    // index alongside fragmentList.
    private var recordsBean: MutableList<RespExerciseListEntity.DataBean.RecordsBean?> = ArrayList()
    internal var customeDialog: CustomWaitDialog? = null
    internal var subjectId = "0"
    internal var catg = ""
    internal var relationType = ""
    // 1 when the current question is in the user's collection, otherwise 0. It is set from the
    // server by getUserCollectionStatus and userCollect, and showPop reads it to choose both the
    // label and the request of the collect entry.
    var collectStatus = 0
    // Direction flag for toggleBright: it decides whether the alpha rises or falls, and it flips
    // when each animation ends.
    var bright = false
    var popWindow: ChooseShareWindow? = null

    internal var msgApi: IWXAPI? = null

    // One popup reused for the more menu; showPop replaces its content view each time it opens.
    var mPopupWindow: PopupWindow? = null//pop

    //动画
    private var animUtil: AnimUtil? = null
    // Settings for toggleBright: 500 ms, from alpha 0.7 to 1.
    private var DURATION = 500L
    private var START_ALPHA = 0.7f
    private var END_ALPHA = 1f

    // The status bar follows the same "isDay" preference as the views: dark text on white by day,
    // light text on the dark colour by night, with keyboard adjustment switched off in both.
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.keyboardEnable(false)

        if (SPUtils.getBooleanPreference(this, "jswApp", "isDay", true)) {
            mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.white)
        } else {
            mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_FF1E222A)
        }
        mImmersionBar?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_taking_exam
    }

    // Creates the helpers and paints the fixed views for the day or night theme. The info bar is
    // painted here only outside review mode, because in review mode fillData and updateCursor
    // colour it by correctness.
    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi?.registerApp("WX_APP_ID_PLACEHOLDER")
        mPopupWindow = PopupWindow(this)
        customeDialog = CustomWaitDialog(this)
        animUtil = AnimUtil()
        // The "title" extra fills the subject label; a missing extra leaves the label empty.
        val subjectName = intent.getStringExtra("title")
        exercises_subjectTv.text = subjectName?.toString() ?: ""


        if (SPUtils.getBooleanPreference(this, "jswApp", "isDay", true)) {
            ll_parent.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFF2F6F7))
            topTitleLl.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            if (!tipsTag) {
                infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            exercises_subjectTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            chronometer.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            exercises_progressTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            exercises_subjectTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            iv_back.setImageResource(R.drawable.icon_back_grey)
            examPaperBtn.setImageResource(R.drawable.icon_exam_paper)
            submitBtn.setImageResource(R.drawable.icon_submit_exam)
            iv_right.setImageResource(R.drawable.icon_example_more)
            tipsBtn.setImageResource(R.drawable.icon_tips)
            ll_topic.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFF2F6F7))
            // Fragments are restyled too when any exist. change receives true in both the day and
            // night branches, here and in the menu toggle.
            if (fragmentList.isNotEmpty()) {
                for (i in fragmentList) {
                    (i as ExercisesTopicFragment).change(true)
                }
            }

        } else {
            ll_topic.setBackgroundColor(ContextCompat.getColor(this, R.color.color_18191e))
            ll_parent.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF1E222A))
            topTitleLl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF1E222A))
            if (!tipsTag) {
                infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF1E222A))
            }
            exercises_subjectTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            chronometer.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            exercises_progressTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            exercises_subjectTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            iv_back.setImageResource(R.drawable.icon_night_back)
            examPaperBtn.setImageResource(R.drawable.icon_night_card)
            submitBtn.setImageResource(R.drawable.icon_night_send)
            iv_right.setImageResource(R.drawable.icon_night_add)
            tipsBtn.setImageResource(R.drawable.icon_night_tips)
            if (fragmentList.isNotEmpty()) {
                for (i in fragmentList) {
                    (i as ExercisesTopicFragment).change(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The question pages are built from the paper initData fetches again, with their records
        // handed in, so a rebuilt screen restores none of them.
        super.onCreate(null)
        // loadFlag lives in the companion object, so RichText's cache directory is set up once per
        // process rather than once per screen.
        if (!loadFlag) {
            RichText.initCacheDir(this)
            loadFlag = true
        }
    }


    // All buttons share the activity's onClick. The tips button also gets the drag handler below.
    override fun initListener() {
        examPaperBtn.setOnClickListener(this)
        submitBtn.setOnClickListener(this)
        tipsBtn.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        reportTv.setOnClickListener(this)

        examVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Runs on every page change, from swipes and from examVp.currentItem assignments. The
            // keyboard is hidden and the collection status refreshed, then updateCursor moves the
            // answering state before the progress text is rebuilt.
            override fun onPageSelected(pos: Int) {
                position = pos
                ToolUtils.HideKeyboard(ll_back)
                // position must already be set here: getUserCollectionStatus reads it.
                getUserCollectionStatus()
                updateCursor(position)
                // A type-4 page passes its currentTab so the progress counts the child being
                // shown. Other types pass -1, which setUserAnswerNumber does not read for them.
                val ef = fragmentList[position] as ExercisesTopicFragment
                if (QuestionTools.getQuestionType(ef.exam.type) == 4) {
                    val ef1 = fragmentList[position] as ExercisesTopicFragment
                    setUserAnswerNumber(ef1.currentTab)
                } else {
                    setUserAnswerNumber(-1)
                }
                // Shows the last-question notice each time the final page becomes selected.
                if (fragmentList.size > 0 && position == fragmentList.size - 1) {
                    toast("已经是最后一道题")
                }

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Lets the tips button be dragged inside its RelativeLayout parent and snap to the nearer
        // side on release, while a plain tap still reaches onClick.
        tipsBtn.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val ea = event!!.action
                val dm = resources.displayMetrics//获取屏幕信息
                val screenWidth = dm.widthPixels
                // Horizontal bounds come from the display width, vertical bounds from topRl's
                // measured height, so the button stays within topRl's height.
                val screenHeight = topRl.measuredHeight
                when (ea) {
                    MotionEvent.ACTION_DOWN -> {
                        // Each gesture starts as a tap. lastX and lastY hold the raw screen point
                        // of the previous event.
                        hasChange = false
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX.toInt() - lastX
                        val dy = event.rawY.toInt() - lastY

                        // A move counts as a drag once any single event shifts more than 10 px on
                        // either axis. hasChange then stays true until the next ACTION_DOWN.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            hasChange = true
                        }

                        // The new bounds are the old bounds shifted by the finger's travel. The
                        // four clamps below pull them back inside 0..screenWidth and
                        // 0..screenHeight without changing the size. Example: width 120, left
                        // 1000, dx 20 gives right 1140 > 1080, so right becomes 1080 and left
                        // becomes 960.
                        left = v!!.left + dx
                        bottom = v.bottom + dy
                        right = v.right + dx
                        top = v.top + dy
                        //左边越界
                        if (left < 0) {
                            left = 0
                            right = left + v.width
                        }

                        //上边界
                        if (top < 0) {
                            top = 0
                            bottom = top + v.height
                        }

                        //右边界
                        if (right > screenWidth) {
                            right = screenWidth
                            left = right - v.width
                        }
                        //下边界
                        if (bottom > screenHeight) {
                            bottom = screenHeight
                            top = bottom - v.height
                        }

                        // The reference point moves on every event, so each step applies only the
                        // travel since the previous event.
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        setRelativeViewLocation(v, left, top, right, bottom)
                    }

                    // On release after a drag, the button snaps to whichever half holds its
                    // centre. Example: screen 1080 wide, button 120 wide, left 700: the centre 760
                    // is past 540, so it moves to left 960, right 1080. Top and bottom stay as the
                    // last move left them.
                    MotionEvent.ACTION_UP -> {
                        if (hasChange) {
                            val centralLine = left + v!!.width / 2//中线
                            if (centralLine > screenWidth / 2) {
                                //靠右吸边
                                setRelativeViewLocation(
                                    v,
                                    screenWidth - v.width.toInt(),
                                    top,
                                    screenWidth,
                                    bottom
                                )
                            } else {
                                //靠左吸边
                                setRelativeViewLocation(v, 0, top, v.width, bottom)
                            }
                        }
                        // Returning true after a drag consumes the up event, so the view's own
                        // click does not fire. After a tap it returns false and onClick runs.
                        return hasChange
                    }
                }
                // DOWN and MOVE return false, so the view still sees the whole gesture and can
                // recognise a tap.
                return false
            }

        })
    }

    // Places a view by replacing its layout params with new RelativeLayout params. The size is
    // right-left by bottom-top, and the position comes from left and top margins measured from the
    // parent's top-left corner, so the parent must be a RelativeLayout.
    private fun setRelativeViewLocation(
        view: View, left: Int, top: Int, right: Int,
        bottom: Int
    ) {
        val layoutParams = RelativeLayout.LayoutParams(
            right - left, bottom - top
        )
        //设置整个控件相对于父控件的位置（对应的属性）
        //如果是LinearLayout中的组件，那么属性换成LinearLayout对应的
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        layoutParams.setMargins(left, top, 0, 0)
        view.layoutParams = layoutParams
    }

    // Copies the launch extras into fields, chooses answering or review mode, then loads questions
    // through getTab. Every extra is optional; an absent one keeps its field default.
    override fun initData() {
        // Opens the guide screen while the beginners-guide flag is false. This class never sets
        // that flag itself.
        if (!SPUtils.getBooleanPreference(this, "jswApp", "beginners_guide_do_exercises", false)) {
            startActivity(Intent(this, GuideDoExercisesActivity::class.java))
        }
        tipsTag = false
        // The report link appears only when the caller asks for it; its target uses reportId.
        if (intent.hasExtra("showReport")) {
            reportTv.visibility = View.VISIBLE
        }
        if (intent.hasExtra("selectPosition")) {
            selectPosition = intent.getIntExtra("selectPosition", 0)
        }
        if (intent.hasExtra("reportId")) {
            reportId = intent.getStringExtra("reportId")
        }
        if (intent.hasExtra("chapterId")) {
            chapterId = intent.getStringExtra("chapterId")
        }
        if (intent.hasExtra("lessonExerciseIds")) {
            lessonExerciseIds = intent.getStringExtra("lessonExerciseIds")
        }

        if (intent.hasExtra("needSave")) {
            needSave = intent.getBooleanExtra("needSave", false)
        }
        if (intent.hasExtra("id")) {
            relationId = intent.getStringExtra("id")
        }
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId")
        }
        if (intent.hasExtra("catg")) {
            catg = intent.getStringExtra("catg")
        }

        if (intent.hasExtra("sourceFrom")) {
            sourceFrom = intent.getStringExtra("sourceFrom")
        }

        if (intent.hasExtra("relationType")) {
            relationType = intent.getStringExtra("relationType")
        }
        // The header title shows only when both "title" and "showTitle" are present. Review mode
        // below overrides its text.
        if (intent.hasExtra("title") && intent.hasExtra("showTitle")) {
            title = intent.getStringExtra("title")
            tv_title.visibility = View.VISIBLE
        }

        // Only the value "1" selects review mode. Any other value, or none, gives the answering
        // layout with the timer visible.
        if (intent.hasExtra("tips") && intent.getStringExtra("tips") == "1") {
            title = "查看解析"
            tv_title.visibility = View.VISIBLE
            tipsTag = true
            tipsBtn.visibility = View.GONE
            examPaperBtn.visibility = View.GONE
            submitBtn.visibility = View.GONE
            chronometer.visibility = View.GONE
        } else {
            tipsTag = false
            tipsBtn.visibility = View.VISIBLE
            submitBtn.visibility = View.VISIBLE
            examPaperBtn.visibility = View.VISIBLE
            chronometer.visibility = View.VISIBLE

        }
        // getTab runs last because it reads the fields filled above: ids, tipsTag and reportId.
        getTab()
    }

    /**
     * 提交答案
     * @param examStatus examStatus 0 作答中  1 未提交即退出 2 交卷
     */
    fun submitPaper(examStatus: Int) {
        // Each guard closes the screen without sending anything: a single record opened through
        // "exerciseDetail", review mode, or an empty paper.
        if (intent.hasExtra("exerciseDetail")) {
            finish()
            return
        }
        if (tipsTag) {
            finish()
            return
        }
        if (fragmentList.isEmpty()) {
            finish()
            return
        }

        // Status 1 (leave without submitting) only calls stopAnswer(true) on the current page and
        // returns, so nothing is sent from here. Other statuses stop the page with false and then
        // send.
        if (examStatus == 1) {
            val ef = fragmentList[cursor] as ExercisesTopicFragment
            ef.stopAnswer(true)
            return
        } else {
            (fragmentList[cursor] as ExercisesTopicFragment).stopAnswer(false)
        }
        // Hand-in (status 2) sends one second later through a Handler on the main thread's looper.
        // Status 0 sends at once.
        if (examStatus == 2) {
            Handler().postDelayed({
                sendAnswer(examStatus)
            }, 1000)
        } else {
            sendAnswer(examStatus)
        }

    }


    // Builds the result string and totals from recordsBean, not from the fragments, and posts them
    // with saveUserExamPaper. The local counters shadow the fields of the same names, so the
    // fields are left unchanged.
    fun sendAnswer(examStatus: Int) {
        var answerCount = 0//总答案
        var scores = 0F//总分数
        var wrongCount = 0//总错误
        var allMum = 0
        // answers is reallocated at allNumNew, one slot per numbered question with type-4 children
        // flattened. Every slot starts at 3.
        answers = IntArray(allNumNew)
        for (i in 0 until allNumNew) {
            answers[i] = 3
        }

        // positionNew walks the flattened slots. It advances once per type-4 child and once per
        // other record, and slot positionNew-1 is the one written.
        var positionNew = 0
        for (i in fragmentList.indices) {
            // Type-4 children are judged by string equality of userAnswer and answer, and the
            // result is written back into each child's status: "3" blank, "1" equal, "2"
            // different.
            if (QuestionTools.getQuestionType(recordsBean[i]!!.type) == 4) {
                for (a in recordsBean[i]!!.childExamTopicVo.orEmpty()) {
                    positionNew++
                    if (a.userAnswer.isNullOrBlank()) {
                        a.status = "3"
                        answers[positionNew - 1] = 3
                    } else if (a.userAnswer == a.answer) {
                        a.status = "1"
                        answers[positionNew - 1] = 1
                    } else {
                        a.status = "2"
                        answers[positionNew - 1] = 2
                    }
                }
            } else {
                positionNew++
                if (QuestionTools.getQuestionType(recordsBean[i]!!.type) == 5) {
                    // Type 5 scores 1 if any child has a non-blank answer and 3 otherwise. With no
                    // children the slot keeps its initial 3.
                    if (recordsBean[i]?.childExamTopicVo != null) {
                        var a = 3
                        for (innerAnswer in recordsBean[i]?.childExamTopicVo!!) {
                            if (!innerAnswer.userAnswer.isNullOrBlank()) a = 1
                        }
                        answers[positionNew - 1] = a
                    }
                } else {
                    // Other types reuse the record's own status as the code, falling back to 2
                    // when the status is empty. The status must parse as an integer, or toInt
                    // throws.
                    if (recordsBean[i]?.userAnswer.isNullOrBlank()) {
                        answers[positionNew - 1] = 3
                    } else {
                        answers[positionNew - 1] =
                            if (recordsBean[i]?.status?.isNotEmpty() == true) recordsBean[i]?.status!!.toInt() else 2
                    }
                }
            }
        }
        // This second pass totals only type-4 children and types 1 and 2. No other type changes
        // allMum, answerCount, wrongCount or scores.
        for (i in fragmentList.indices) {
            if (QuestionTools.getQuestionType(recordsBean[i]!!.type) == 4) {
                if (recordsBean[i]?.childExamTopicVo != null && recordsBean[i]?.childExamTopicVo!!.isNotEmpty()) {
                    for (a in recordsBean[i]?.childExamTopicVo!!) {
                        allMum++
                        if (!a.userAnswer.isNullOrBlank()) {
                            answerCount++
                            if (a.userAnswer == a.answer) {
                                // A child adds its score only when its answer matches and its
                                // score string is non-empty.
                                if (a.score?.isNotEmpty() == true) scores += a.score?.toFloat()!!

                            } else {
                                wrongCount++
                            }
                        }
                    }
                }
            } else if (QuestionTools.getQuestionType(recordsBean[i]!!.type) == 1
                || QuestionTools.getQuestionType(recordsBean[i]!!.type) == 2
            ) {
                // Types 1 and 2 rely on the stored status: "1" adds the score, and any other
                // status on an answered question counts as wrong.
                allMum++
                if (!recordsBean[i]?.userAnswer.isNullOrBlank()) {
                    answerCount++
                    if (recordsBean[i]?.status != null && recordsBean[i]?.status == "1") {
                        if (recordsBean[i]?.score?.isNotEmpty() == true) scores += recordsBean[i]?.score!!.toFloat()
                    } else {
                        wrongCount++
                    }
                }
            }
        }

        // Integer percentage; the divisor becomes 1 when nothing was counted. Example: a correct
        // single choice plus a type-4 record with one blank and one correct child gives allMum 3,
        // answerCount 2, wrongCount 0, so accuracy = 2*100/3 = 66. If a type-5 record with one
        // answered child follows, the sent string is "1311".
        val accuracy = (answerCount - wrongCount) * 100 / if (allMum == 0) 1 else allMum
        // The wait dialog stays up until the request succeeds or fails.
        customeDialog?.show()
        // Elapsed time is sent in whole seconds from the chronometer base, so time restored in
        // getTab is included. The answers go out as one string of codes with no separators.
        RetrofitFactory.getFactory().createService().saveUserExamPaper(
            "",
            batchNo,
            catg,
            examStatus,
            relationId,
            relationType,
            subjectId,
            accuracy,
            answerCount,
            (SystemClock.elapsedRealtime() - chronometer.base) / 1000,
            wrongCount,
            answers.joinToString(""),
            "1"
        )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespDataBean>(this) {
                override fun onSuccess(t: RespDataBean?) {
                    customeDialog?.dismiss()
                    // Code 0 means success. The returned data, when present, becomes reportId
                    // before the report screen is opened with it; status 0 stays on this screen.
                    if (t != null && 0 == t.code) {
                        if (t.data != null) reportId = t.data
                        when (examStatus) {
                            //                0 作答中  1 未提交即退出 2 交卷
                            1 -> finish()

                            // The report screen gets the identifiers this screen was opened with,
                            // plus the new reportId. "examlist" is forwarded only as a marker.
                            2 -> {
                                val b = Bundle()
                                b.putString("reportId", reportId)
                                b.putInt("selectPosition", selectPosition)
                                b.putString("relationId", relationId)
                                b.putString("subjectId", subjectId)
                                b.putString("title", exercises_subjectTv.text.toString())
                                b.putString("relationType", relationType)
                                b.putString("catg", catg)
                                b.putString("id", relationId)
                                if (intent.hasExtra("examlist")) {
                                    b.putString("examlist", "examlist")
                                }
                                startActivity(Intent(this@TakingExamActivity, ExamReportActivity::class.java).putExtras(b))
                            }
                        }
                    } else if (t?.message != null) {
                        toast(t.message)
                    }
                }

                // A failure only closes the dialog and leaves this screen open.
                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * 收藏状态
     */
    fun getUserCollectionStatus() {
        // Asks the server whether the question at position is collected. It does nothing with an
        // empty paper, and a failure keeps the old collectStatus.
        if (fragmentList.isEmpty()) return
        val ef = fragmentList[position] as ExercisesTopicFragment
        RetrofitFactory.getFactory().createService().getUserCollectionStatus(ef.exam.id)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ExamCollectStatusBean>(this) {
                override fun onSuccess(t: ExamCollectStatusBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            // Only the string "1" counts as collected; null or any other value
                            // gives 0. A non-zero code leaves collectStatus unchanged.
                            collectStatus = if (t.data != null && t.data == "1") 1 else 0
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }

    /**
     * 收藏/取消收藏
     * @param praise 1 收藏2  取消收藏
     */
    fun userCollect(praise: String) {
        // Sends a collect ("1") or uncollect request for the question at position. With no
        // questions it only closes the menu.
        if (fragmentList.isEmpty()) {
            mPopupWindow?.dismiss()
            return
        }

        val ef = fragmentList[position] as ExercisesTopicFragment
        RetrofitFactory.getFactory().createService().userCollect(catg, praise, ef.exam.id, "1", subjectId, "2")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespExerciseDetailEntity>(this) {
                override fun onSuccess(t: RespExerciseDetailEntity?) {
                    // Here the code is compared as the string "0". On success collectStatus
                    // follows the request, so the next showPop shows the new state without another
                    // fetch.
                    if (t != null && "0" == t.code) {
                        toast(if (praise == "1") "已收藏" else "已取消收藏")
                        collectStatus = if (praise == "1") 1 else 0
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }

    // Dispatches clicks for the header and toolbar buttons. Most branches first log an analytics
    // event with their own id.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> {
                MobclickAgent.onEvent(this, "event101")
                if (fragmentList.isNotEmpty())
                    showPop()
            }

            R.id.examPaperBtn -> {
                MobclickAgent.onEvent(this, "event099")

                if (fragmentList.isNotEmpty()) {
                    // Rebuilds the answer-card codes from the fragments' live exam objects rather
                    // than from recordsBean, one slot per numbered question. Type-4 children
                    // compare userAnswer with answer; type 5 is 1 if any child is answered; types
                    // 1 and 2 compare their own answer; any other answered type is 1; blanks stay
                    // 3.
                    answers = IntArray(allNumNew)//这里要把数组new大，否则可能数组越界
                    for (i in 0 until allNumNew) {
                        answers[i] = 3
                    }
                    var positionNew = 0
                    for (i in fragmentList.indices) {
                        if (QuestionTools.getQuestionType((fragmentList[i] as ExercisesTopicFragment).exam.type) == 4) {
                            if ((fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo != null) {

                                for (a in (fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo) {
                                    positionNew++
                                    if (a.userAnswer.isNullOrBlank()) {
                                        answers[positionNew - 1] = 3
                                    } else if (a.userAnswer == a.answer) {
                                        answers[positionNew - 1] = 1
                                    } else {
                                        answers[positionNew - 1] = 2
                                    }
                                }
                            }
                        } else {
                            positionNew++
                            if (QuestionTools.getQuestionType((fragmentList[i] as ExercisesTopicFragment).exam.type) == 5) {
                                if ((fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo != null) {
                                    var a = 3
                                    for (innerAnswer in (fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo) {
                                        if (!innerAnswer.userAnswer.isNullOrBlank()) a = 1
                                    }
                                    answers[positionNew - 1] = a
                                }

                            } else {
                                if ((fragmentList[i] as ExercisesTopicFragment).exam.userAnswer.isNullOrBlank()) {
                                    answers[positionNew - 1] = 3
                                } else if (QuestionTools.getQuestionType((fragmentList[i] as ExercisesTopicFragment).exam.type) == 1 || QuestionTools.getQuestionType(
                                        (fragmentList[i] as ExercisesTopicFragment).exam.type
                                    ) == 2
                                ) {
                                    if (((fragmentList[i] as ExercisesTopicFragment).exam.userAnswer) == ((fragmentList[i] as ExercisesTopicFragment).exam.answer)) {
                                        answers[positionNew - 1] = 1
                                    } else {
                                        answers[positionNew - 1] = 2
                                    }
                                } else if ((fragmentList[i] as ExercisesTopicFragment).exam.userAnswer.isNullOrBlank() && (fragmentList[i] as ExercisesTopicFragment).exam.userImg.isNullOrBlank()) {
                                    answers[positionNew - 1] = 3
                                } else {
                                    answers[positionNew - 1] = 1
                                }
                            }
                        }
                    }

                    // Uses request code 1000. onActivityResult reads the user's choice from the
                    // result code itself.
                    val intent = Intent(this, AnswerCardActivity::class.java)
                    startActivityForResult(intent.putExtra("answers", answers), 1000)
                }
            }

            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event098")

                // With questions loaded, leaving goes through submitPaper(1); an empty paper just
                // closes.
                if (fragmentList.isNotEmpty()) {
//                    0 作答中  1 未提交即退出 2 交卷
                    submitPaper(1)
                } else {
                    finish()
                }
            }

            R.id.submitBtn -> {
                MobclickAgent.onEvent(this, "event100")
                // Handing in needs at least one non-blank answer somewhere: a child of a type-4 or
                // type-5 record, or the userAnswer of any other type. With none, showUnAnswer
                // explains instead of submitting.
                if (fragmentList.isNotEmpty()) {
                    var hasAnswer = false
                    for (index in fragmentList.indices) {
                        if (QuestionTools.getQuestionType((fragmentList[index] as ExercisesTopicFragment).exam.type) == 4) {
                            for (a in (fragmentList[index] as ExercisesTopicFragment).exam.childExamTopicVo.orEmpty()) {
                                if (!a.userAnswer.isNullOrBlank()) {
                                    hasAnswer = true
                                    break
                                }
                            }
                        } else if (QuestionTools.getQuestionType((fragmentList[index] as ExercisesTopicFragment).exam.type) == 5) {
                            if ((fragmentList[index] as ExercisesTopicFragment).exam.childExamTopicVo != null && (fragmentList[index] as ExercisesTopicFragment).exam.childExamTopicVo.isNotEmpty()) {
                                for (a in (fragmentList[index] as ExercisesTopicFragment).exam.childExamTopicVo) {
                                    if (!a.userAnswer.isNullOrBlank()) {
                                        hasAnswer = true
                                        break
                                    }
                                }
                            }
                        } else {
                            if (!(fragmentList[index] as ExercisesTopicFragment).exam.userAnswer.isNullOrBlank()) {
                                hasAnswer = true
                                break
                            }
                        }
                    }
                    if (hasAnswer) {
                        showSureOrCancelPop("是否确认交卷?")
                    } else {
                        showUnAnswer()
                    }
                }
            }

            R.id.tipsBtn -> {
                MobclickAgent.onEvent(this, "event105")
                if (fragmentList.isNotEmpty()) {
                    // Toggles the tip view on the page at cursor.
                    val ef = fragmentList[cursor] as ExercisesTopicFragment
                    ef.switchTip()
                }
            }

            R.id.reportTv -> {
                // Opens the report for the current reportId with this screen's identifiers. With
                // the "examlist" extra the marker is passed on.
                val intentExam = Intent(this, ExamReportActivity::class.java)
                intentExam.putExtra("reportId", reportId)
                intentExam.putExtra("subjectId", subjectId)
                intentExam.putExtra("title", exercises_subjectTv.text.toString())
                intentExam.putExtra("relationType", relationType)
                intentExam.putExtra("catg", catg)
                intentExam.putExtra("id", relationId)
                intentExam.putExtra("sourceFrom", sourceFrom)
                if (intent.hasExtra("examlist")) {
                    DataHolder.getInstance().getData("examlist")
                    intentExam.putExtra("examlist", "examlist")
                }
                startActivity(intentExam)
            }
        }
    }

    // The answer card reports through resultCode. -1 (Activity.RESULT_OK) hands the paper in, -2
    // changes nothing, and any other value is a zero-based slot in the flattened numbering to jump
    // to.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1) {
            submitPaper(2)

        } else if (resultCode != -2) {
            // index counts numbered questions the same way fillData numbers them, so slot
            // resultCode is where index reaches resultCode+1. Example: pages [single, type 4 with
            // two children, single] and resultCode 2: index reaches 3 at the second child of page
            // 1, so page 1 opens with currentTab 1.
            var index = 0
            for (i in fragmentList.indices) {
                if (QuestionTools.getQuestionType((fragmentList[i] as ExercisesTopicFragment).exam.type) == 4) {
                    for (j in (fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo.orEmpty().indices) {
                        index++
                        if (resultCode + 1 == index) {
                            // setCurrentItem without smooth scrolling fires onPageSelected, which
                            // moves cursor. The break leaves only the child loop; later indexes
                            // can no longer match.
                            examVp.setCurrentItem(i, false)
                            (fragmentList[i] as ExercisesTopicFragment).currentTab = j
                            break
                        }
                    }

                } else {
                    index++
                    if (resultCode + 1 == index) examVp.setCurrentItem(i, false)
                }
            }

        }
    }

    // Passed to every fragment by fillData. It stays true unless the "needSave" extra says
    // otherwise.
    var needSave: Boolean = true
    // Drag state for the tips button: the previous raw touch point, and the bounds from the last
    // move, which the snap on release reuses.
    var lastX: Int = 0
    var lastY: Int = 0
    var left: Int = 0
    var bottom: Int = 0
    var right: Int = 0
    var top: Int = 0
    private var hasChange: Boolean = false

    // Id of the paper's report. It is read from the intent, replaced by saveUserExamPaper's
    // result, and used by the review request and the report screens.
    private var reportId = ""//id
    internal var relationId = "0"//试题id
    // Page offset to open after loading. fillData passes it to switchExam, which adds it to
    // cursor, and cursor is 0 on first load.
    private var selectPosition = 0

    // Installs a list of records as the paper: it optionally clears earlier answers, creates the
    // fragments, numbers the questions, seeds answers, attaches the adapter and opens the
    // requested page. A null entry in records throws at the !! uses.
    private fun fillData(records: MutableList<RespExerciseListEntity.DataBean.RecordsBean?>) {
        recordsBean = records
        fragmentList.clear()
        // With "nextForReport", every answer is cleared to blank, score "0" and status "3" so the
        // paper starts fresh. Type 5 clears both the record and its children, type 4 only its
        // children.
        if (intent.hasExtra("nextForReport")) {
            for (i in recordsBean) {
                if (QuestionTools.getQuestionType(i!!.type) == 4) {
                    i.childExamTopicVo?.forEach {
                        it.userAnswer = ""
                        it.answerScore = "0"
                        it.status = "3"
                    }
                } else if (QuestionTools.getQuestionType(i.type) == 5) {
                    i.childExamTopicVo?.forEach {
                        it.userAnswer = ""
                        it.answerScore = "0"
                        it.status = "3"
                    }
                    i.userAnswer = ""
                    i.answerScore = "0"
                    i.status = "3"

                } else {
                    i.userAnswer = ""
                    i.answerScore = "0"
                    i.status = "3"
                }
            }
        }
        // Static values shared by all fragments are set before any fragment is created.
        ExercisesTopicFragment.setStaticData(subjectId, batchNo)
        for (i in recordsBean.indices) {
            fragmentList.add(ExercisesTopicFragment().newInstance(recordsBean[i], i, tipsTag,examPaperId,needSave,catg))
        }


        // Assigns the shown question numbers: type-4 children get consecutive numbers and every
        // other record gets one. Example: [single, type 4 with three children, single] gives 1,
        // 2-4 and 5, leaving allNumNew at 5. allNumNew is not reset here, so numbering continues
        // from its current value.
        for (i in recordsBean.indices) {
            if (4 == QuestionTools.getQuestionType(recordsBean[i]!!.type)) {
                if (recordsBean[i]?.childExamTopicVo != null) {
                    for (a in recordsBean[i]?.childExamTopicVo!!) {
                        ++allNumNew
                        a.tipNumber = (allNumNew).toString()
                    }
                }
            } else {
                ++allNumNew
                recordsBean[i]?.tipNumber = (allNumNew).toString()
            }

        }



        // Only the first page is started here; updateCursor starts later pages as they are
        // reached.
        if (fragmentList.size > 0) {
            (fragmentList[0] as ExercisesTopicFragment).startAnswer()
            // This first answers array has one slot per page, indexed like cursor, as
            // updateAnswers and updateNewQuestion expect. sendAnswer and the answer card later
            // replace it at the flattened size.
            answers = IntArray(fragmentList.size)//这里要把数组new大，否则可能数组越界
            for (i in fragmentList.indices) {
                answers[i] = 3
            }
            answerCount = 0
        }

        // Seeds each page's code. Type 5 gets 1 if any child has an answer and 3 otherwise, and
        // stays 3 with no children; every other type takes its status as an integer, or 3 when the
        // status is blank.
        for (i in recordsBean.indices) {
            if (QuestionTools.getQuestionType(recordsBean[i]!!.type) == 5) {
                var a = 3
                if (recordsBean[i]?.childExamTopicVo != null && recordsBean[i]?.childExamTopicVo!!.isNotEmpty()) {
                    for (innerAnswer in recordsBean[i]?.childExamTopicVo!!) {
                        if (!innerAnswer.userAnswer.isNullOrBlank()) a = 1
                    }
                    answers[i] = a
                }
            } else {
                if (recordsBean[i]!!.status.isNullOrBlank()) answers[i] = 3 else answers[i] = Integer.parseInt(recordsBean[i]!!.status)
            }
        }

        // The adapter gets the same lists, so page i shows fragmentList[i].
        examVp.adapter = ExercisesTopicFragmentAdapter(supportFragmentManager, fragmentList, recordsBean)
        examloadingLayout.showContent()
        // Collection status for page 0 is fetched here, because attaching the adapter does not
        // fire onPageSelected for the first page.
        getUserCollectionStatus()

        // In review mode the first page's info bar is coloured here, since updateCursor colours
        // only pages it moves to. Score-type questions need only a non-null answer for the first
        // colour; others need userAnswer equal to answer.
        if (tipsTag && fragmentList.isNotEmpty()) {
            val ef = fragmentList[0] as ExercisesTopicFragment
            if (!QuestionTools.isScoreType(ef.exam.intType)) {
                if (ef.exam.userAnswer == null) {
                    infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFe2d5))
                } else {
                    if (ef.exam.userAnswer != null && ef.exam.answer != null && ef.exam.userAnswer == ef.exam.answer) {

                        infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dbf3f1))
                    } else {
                        infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFe2d5))
                    }
                }
            } else {
                if (ef.exam.userAnswer != null) {
                    infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dbf3f1))
                } else {
                    infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFe2d5))
                }
            }
        }
        // Opens the requested page after everything above is ready, so the move goes through
        // updateCursor. A value of 0 stays on the first page.
        if (selectPosition != 0) switchExam(
            selectPosition
        )

    }


    // Paper id from listExercises, passed to each fragment. It stays empty for the other sources.
    private var examPaperId: String = ""
    // Batch number sent with the submission and handed to the fragments. It comes from the server
    // when the server supplies one, otherwise from the current time in milliseconds.
    private var batchNo: String = "0"
    internal var sourceFrom: String = "1"
    // Chooses the question source in order: a single record from "exerciseDetail", a list held in
    // DataHolder under "examlist", then a server request that depends on review mode. The first
    // two return after fillData without any network call.
    private fun getTab() {

        if (intent.hasExtra("exerciseDetail")) {
            // The single record is wrapped in a list so fillData handles it like a paper. The
            // timer is not started on this path.
            val rb = intent.getParcelableExtra<RespExerciseListEntity.DataBean.RecordsBean>("exerciseDetail")
            val list = ArrayList<RespExerciseListEntity.DataBean.RecordsBean?>(1)
            list.add(rb)
            batchNo = System.currentTimeMillis().toString()
            fillData(list)
            return
        }

        if (intent.hasExtra("examlist")) {
            // A held list starts its timer from zero.
            chronometer.base = SystemClock.elapsedRealtime()
            chronometer.format = "%s"
            chronometer.start()
            batchNo = System.currentTimeMillis().toString()
            val data = DataHolder.getInstance().getData("examlist") as MutableList<RespExerciseListEntity.DataBean.RecordsBean?>
            // With "mistakes", answers are cleared before display. Type-4 and type-5 records clear
            // only their children here.
            if(intent.hasExtra("mistakes")){
                for (i in data){
                    if (QuestionTools.getQuestionType(i!!.type) == 4||
                        QuestionTools.getQuestionType(i.type) == 5) {
                        i.childExamTopicVo?.forEach {
                            it.userAnswer = ""
                            it.answerScore = "0"
                            it.status = "3"
                        }
                    }else{
                        i.userAnswer = ""
                        i.answerScore = "0"
                        i.status = "3"
                    }

                }
            }
            fillData(data)
            return
        }


        // Review mode loads the submitted paper by reportId; answering mode loads the exercise
        // list. Both show the empty state when the code is not "0" or no records come back.
        if (tipsTag) {
            RetrofitFactory.getFactory().createService().getUserExamPaperInfo(reportId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespExerciseListEntity>(this) {
                    override fun onSuccess(t: RespExerciseListEntity?) {
                        if (t != null && "0" == t.code) {
                            if (t.data != null && t.data?.records != null) {

                                fillData(t.data!!.records)
                            } else {
                                examloadingLayout.showEmpty("暂无习题数据")
                            }

                        } else {
                            examloadingLayout.showEmpty("暂无习题数据")
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        examloadingLayout.showEmpty()
                    }

                })
        } else {
            RetrofitFactory.getFactory().createService().listExercises(relationId, subjectId, relationType,chapterId,lessonExerciseIds)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespExerciseListEntity>(this) {
                    override fun onSuccess(t: RespExerciseListEntity?) {
                        if (t != null && "0" == t.code) {
                            if (t.data != null && t.data?.records != null) {
                                if (t.data?.records != null && t.data?.records?.isNotEmpty() == true) {
                                    var allTime = 0L
                                    // The timer resumes from saved durations: each record's
                                    // duration is parsed as seconds and summed. Example: durations
                                    // "30" and "45" give 75, so the base is set 75 000 ms back and
                                    // the chronometer starts at 01:15.
                                    for (i in t.data?.records!!) {
                                        if (i.duration != null && i.duration?.isNotEmpty() == true) {
                                            allTime += i.duration!!.toLong()
                                        }
                                    }
                                    chronometer.base = SystemClock.elapsedRealtime() - allTime * 1000
                                    chronometer.format = "%s"
                                    chronometer.start()

                                    examPaperId = t.data?.examPaperId ?: ""
                                    batchNo = if (t.data?.batchNo != null && t.data?.batchNo!!.isNotEmpty()) t.data?.batchNo!! else System.currentTimeMillis().toString()
                                    fillData(t.data!!.records)
                                } else {
                                    examloadingLayout.showEmpty("暂无习题数据")
                                }
                            } else {
                                examloadingLayout.showEmpty("暂无习题数据")
                            }

                        } else {
                            examloadingLayout.showEmpty("暂无习题数据")
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        examloadingLayout.showEmpty("暂无习题数据")
                    }

                })
        }

    }


    // Moves by delta pages from cursor. Targets outside the paper are ignored.
    fun switchExam(delta: Int) {
        val index = cursor + delta
        if (index < 0 || index >= fragmentList.size) return
        updateCursor(index)
    }


    // Page whose answering state is active. updateCursor changes it, and answers[cursor] is the
    // slot updateAnswers compares against.
    private var cursor: Int = 0
    // Result codes: 1 correct or answered, 2 wrong, 3 unanswered. It is first assigned in
    // fillData; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var answers: IntArray

    // Adjusts the running totals for one code: delta -1 takes an old code out and delta 1 puts a
    // new one in. Code 1 changes scores by deltaScore, code 2 changes wrongCount, and code 3 moves
    // answerCount the opposite way, so leaving "unanswered" raises it.
    private fun updateAnswerResult(answer: Int, delta: Int, deltaScore: Float) {

        when (answer) {
            1 -> {

                scores += deltaScore
            }
            3 -> answerCount -= delta
            2 -> wrongCount += delta
        }
    }


    // Type 5 is skipped here; updateNewQuestion keeps its code instead. For other types, isCorrect
    // is compared with the stored code, and only when they differ is the old code removed from the
    // totals and the new one added. Example: a question scored "2" moving from 3 to 1 raises
    // answerCount by one and scores by 2.
    private fun updateAnswers(ef: ExercisesTopicFragment) {
        if (QuestionTools.getQuestionType(ef.exam.type) == 5) {
            // 此类题型不在此处更新结果
        } else {
            val answerResult = ef.isCorrect
            if (answers[cursor] != answerResult) {
                //本题答案发送变化
                val score = if (ef.exam.score == null) 0f else ef.exam.score!!.toFloat()
                updateAnswerResult(answers[cursor], -1, -score)
                updateAnswerResult(answerResult, 1, score)
                answers[cursor] = answerResult
            }
        }

    }

    // Recomputes a type-5 page's code from its children and writes it to answers[position] and to
    // the exam's status; other types are left alone. Here position is a page index.
    fun updateNewQuestion(position: Int) {
        val ef = fragmentList[position] as ExercisesTopicFragment
        if (QuestionTools.getQuestionType(ef.exam.intType) == 5 && ef.exam != null && ef.exam.childExamTopicVo != null) {
            var a = 3
            for (innerAnswer in ef.exam.childExamTopicVo) {
                if (!innerAnswer.userAnswer.isNullOrBlank()) a = 1
            }
            answers[position] = a
            ef.exam.status = (a.toString())
        }

    }

    // Moves answering from the current page to page i. The equality check ends the round trip:
    // assigning examVp.currentItem fires onPageSelected, which calls back here with i already
    // equal to cursor.
    fun updateCursor(i: Int) {
        val ef = fragmentList[cursor] as ExercisesTopicFragment
        if (i == cursor) return
        if (!tipsTag) {

            // The old page's code is settled before it stops, and the new page starts only
            // afterwards. Review mode skips all three steps and only recolours the bar.
            updateAnswers(ef)
            ef.stopAnswer(false)
            (fragmentList[i] as ExercisesTopicFragment).startAnswer()
        } else {
            // Colours the bar for the page being opened. Types 1 and 2 need userAnswer equal to
            // answer for the first colour; any other type needs only a non-null answer.
            val ef1 = fragmentList[i] as ExercisesTopicFragment
            if (QuestionTools.getQuestionType(ef1.exam.intType) == 1 || QuestionTools.getQuestionType(
                    ef1.exam.intType
                ) == 2
            ) {
                if (ef1.exam.userAnswer != null && ef1.exam.answer != null && ef1.exam.userAnswer == ef1.exam.answer) {
                    infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dbf3f1))
                } else {
                    infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFe2d5))
                }
            } else {
                if (ef1.exam.userAnswer != null) {
                    infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dbf3f1))
                } else {
                    infobar_Ll.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFe2d5))
                }
            }
        }

        // cursor changes before the pager moves, so the nested call from the listener returns at
        // once.
        cursor = i
        examVp.currentItem = cursor

    }

    // Settles the code of the page at cursor through updateAnswers.
    fun updateAnswer(i: Int) {
        val ef = fragmentList[cursor] as ExercisesTopicFragment
        updateAnswers(ef)
    }

    // Back press never runs the default handling. It goes through submitPaper(1), which finishes
    // directly only in its early-return cases.
    override fun onBackPressed() {
        submitPaper(1)
    }


    // Opens the more menu under iv_right with share, collect, correction and day/night entries,
    // styled by the current theme and collectStatus.
    private fun showPop() {
        mPopupWindow?.contentView = LayoutInflater.from(this).inflate(R.layout.pop_add, null)
        mPopupWindow?.width = LinearLayout.LayoutParams.WRAP_CONTENT
        mPopupWindow?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Sets a transparent background, because older Android versions need a background drawable
        // for outside touches to dismiss a PopupWindow.
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(0))
        mPopupWindow?.animationStyle = R.style.pop_add

        mPopupWindow?.isFocusable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.showAsDropDown(iv_right, 0, 0)
        mPopupWindow?.setOnDismissListener { }

        // Views are looked up in the freshly inflated content after showAsDropDown, so each
        // opening binds new listeners to new views.
        val shareLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.shareLl) as LinearLayout
        val popBgLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.popBgLl) as LinearLayout
        val changeLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.changeLl) as LinearLayout
        val collectLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.collectLl) as LinearLayout
        val collectTv = mPopupWindow?.contentView!!.findViewById<View>(R.id.collectTv) as TextView
        val collectIv = mPopupWindow?.contentView!!.findViewById<View>(R.id.collectIv) as ImageView
        val popShareTv = mPopupWindow?.contentView!!.findViewById<View>(R.id.popShareTv) as TextView
        val popShareIv = mPopupWindow?.contentView!!.findViewById<View>(R.id.popShareIv) as ImageView
        val popMistakesTv = mPopupWindow?.contentView!!.findViewById<View>(R.id.popMistakesTv) as TextView
        val popMistakesIv = mPopupWindow?.contentView!!.findViewById<View>(R.id.popMistakesIv) as ImageView
        val popDayTv = mPopupWindow?.contentView!!.findViewById<View>(R.id.popDayTv) as TextView
        val popDayIv = mPopupWindow?.contentView!!.findViewById<View>(R.id.popDayIv) as ImageView
        val mistakesLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.mistakesLl) as LinearLayout

        // The collect label reflects collectStatus as last fetched.
        if (SPUtils.getBooleanPreference(this, "jswApp", "isDay", true)) {
            popBgLl.setBackgroundResource(R.drawable.icon_right_add_bg)
            popShareTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            popMistakesTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            popDayTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            collectTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            popShareIv.setImageResource(R.drawable.icon_day_share)
            popMistakesIv.setImageResource(R.drawable.icon_day_mistakes)
            popDayTv.text = "夜间模式"
            popDayIv.setImageResource(R.drawable.icon_night)
            collectIv.setImageResource(R.drawable.icon_day_collect)
            if (collectStatus == 0) {
                collectTv.text = "未收藏"
                collectIv.setImageResource(R.drawable.icon_collect_uncheck)
            } else {
                collectTv.text = "已收藏"
                collectIv.setImageResource(R.drawable.icon_collect_check)
            }
        } else {
            popBgLl.setBackgroundResource(R.drawable.icon_night_add_bg)
            popShareTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff808080))
            popMistakesTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff808080))
            popDayTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff808080))
            collectTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff808080))
            popShareIv.setImageResource(R.drawable.icon_night_share)
            popMistakesIv.setImageResource(R.drawable.icon_night_mistakes)
            popDayIv.setImageResource(R.drawable.icon_day)
            popDayTv.text = "日间模式"
            collectIv.setImageResource(R.drawable.icon_night_collect)
            if (collectStatus == 0) {
                collectTv.text = "未收藏"
                collectIv.setImageResource(R.drawable.icon_night_collect)
            } else {
                collectTv.text = "已收藏"
                collectIv.setImageResource(R.drawable.icon_collect_check)
            }
        }

        //分享
        shareLl.setOnClickListener(object : View.OnClickListener {
            // Share closes the menu before loading the share image.
            override fun onClick(v: View?) {
                mPopupWindow?.dismiss()
                showSharePop()
            }

        })
        // Collect leaves the menu open. The request result updates collectStatus but not the
        // labels already shown.
        collectLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@TakingExamActivity, "event104")
                if (collectStatus == 0) {
                    userCollect("1")
                } else {
                    userCollect("2")
                }
            }

        })

        mistakesLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPopupWindow?.dismiss()
                startActivity(Intent(this@TakingExamActivity, CorrectionErrorActivity::class.java))
            }

        })

        //切换模式
        changeLl.setOnClickListener(object : View.OnClickListener {
            // Flips the "isDay" preference and restyles the screen, status bar, every fragment and
            // the open menu, then closes the menu. initView and showPop read the new value the
            // next time they run.
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@TakingExamActivity, "event103")
                if (SPUtils.getBooleanPreference(this@TakingExamActivity, "jswApp", "isDay", true)) {
                    SPUtils.setBooleanPreferences(this@TakingExamActivity, "jswApp", "isDay", false)
                    ll_parent.setBackgroundColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_FF1E222A))
                    topTitleLl.setBackgroundColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_FF1E222A))
                    if (!tipsTag) {
                        infobar_Ll.setBackgroundColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_FF1E222A))
                    }
                    exercises_subjectTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_b3b3b3))
                    chronometer.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_b3b3b3))
                    exercises_progressTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_b3b3b3))
                    exercises_subjectTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_b3b3b3))
                    tv_title.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_b3b3b3))
                    iv_back.setImageResource(R.drawable.icon_night_back)
                    examPaperBtn.setImageResource(R.drawable.icon_night_card)
                    submitBtn.setImageResource(R.drawable.icon_night_send)
                    iv_right.setImageResource(R.drawable.icon_night_add)
                    tipsBtn.setImageResource(R.drawable.icon_night_tips)
                    if (fragmentList.isNotEmpty()) {
                        for (i in fragmentList) {
                            (i as ExercisesTopicFragment).change(true)
                        }
                    }
                    // The status bar is updated in the same step so it matches the new theme at
                    // once.
                    mImmersionBar?.keyboardEnable(false)?.statusBarDarkFont(false)?.statusBarColor(R.color.color_FF1E222A)?.init()

                    popBgLl.setBackgroundResource(R.drawable.icon_night_add_bg)
                    popShareTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_ff808080))
                    popMistakesTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_ff808080))
                    popDayTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_ff808080))
                    collectTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_ff808080))
                    popShareIv.setImageResource(R.drawable.icon_night_share)
                    popMistakesIv.setImageResource(R.drawable.icon_night_mistakes)
                    popDayIv.setImageResource(R.drawable.icon_day)
                    collectIv.setImageResource(R.drawable.icon_night_collect)
                    popDayTv.text = "日间模式"
                    ToastUtil.showShort(this@TakingExamActivity, "已为您切换至夜间做题模式")

                } else {
                    SPUtils.setBooleanPreferences(this@TakingExamActivity, "jswApp", "isDay", true)
                    ll_parent.setBackgroundColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_FFF2F6F7))
                    topTitleLl.setBackgroundColor(ContextCompat.getColor(this@TakingExamActivity, R.color.white))
                    if (!tipsTag) {
                        infobar_Ll.setBackgroundColor(ContextCompat.getColor(this@TakingExamActivity, R.color.white))
                    }
                    exercises_subjectTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    chronometer.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    exercises_progressTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    exercises_subjectTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    tv_title.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    iv_back.setImageResource(R.drawable.icon_back_grey)
                    examPaperBtn.setImageResource(R.drawable.icon_exam_paper)
                    submitBtn.setImageResource(R.drawable.icon_submit_exam)
                    iv_right.setImageResource(R.drawable.icon_example_more)
                    tipsBtn.setImageResource(R.drawable.icon_tips)

                    popDayTv.text = "夜间模式"
                    if (fragmentList.isNotEmpty()) {
                        for (i in fragmentList) {
                            (i as ExercisesTopicFragment).change(true)
                        }
                    }
                    mImmersionBar?.keyboardEnable(false)?.statusBarDarkFont(true)?.statusBarColor(R.color.white)?.init()

                    popBgLl.setBackgroundResource(R.drawable.icon_right_add_bg)
                    popShareTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    popMistakesTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    popDayTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    collectTv.setTextColor(ContextCompat.getColor(this@TakingExamActivity, R.color.color_1A1A1A))
                    popShareIv.setImageResource(R.drawable.icon_day_share)
                    popMistakesIv.setImageResource(R.drawable.icon_day_mistakes)
                    popDayIv.setImageResource(R.drawable.icon_night)
                    collectIv.setImageResource(R.drawable.icon_day_collect)

                    ToastUtil.showShort(this@TakingExamActivity, "已为您切换至日间做题模式")

                }
                mPopupWindow?.dismiss()
            }

        })
    }

    // Animates the window's background alpha between 0.7 and 1 over 500 ms. With bright true the
    // value rises from 0.7 to 1; otherwise it is mirrored as 1.7 - progress and falls from 1 to
    // 0.7. bright flips when the animation ends, so successive calls alternate between dimming and
    // restoring.
    private fun toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil?.setValueAnimator(START_ALPHA, END_ALPHA, DURATION)
        animUtil?.addUpdateListener(object : AnimUtil.UpdateListener {
            override fun progress(progress: Float) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                ToolUtils.setBackgroundAlpha(
                    this@TakingExamActivity,
                    if (bright) progress else START_ALPHA + END_ALPHA - progress
                )
            }
        })

        animUtil?.addEndListner(object : AnimUtil.EndListener {
            override fun endUpdate(animation: Animator) {
                bright = !bright
            }
        })
        animUtil?.startAnimator()
    }


    private var sendPop: ChooseNormalWindow? = null
    private var unAnswerPop: ChooseNormalWindow? = null


    /**
     * 交卷的提示
     */
    private fun showSureOrCancelPop(title: String) {
        // Confirmation popup for handing in: the left button keeps answering, the right button
        // hands in.
        sendPop = ChooseNormalWindow(
            this, title, "继续做题",
            ContextCompat.getColor(this, R.color.color_666666), "交卷",
            ContextCompat.getColor(this, R.color.color_FF4E00), false,
            object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        R.id.leftTv -> {
                            MobclickAgent.onEvent(this@TakingExamActivity, "event107")
                            sendPop?.dismiss()
                        }

                        R.id.rightTv -> {
                            MobclickAgent.onEvent(this@TakingExamActivity, "event106")
                            sendPop?.dismiss()
                            if (fragmentList.size == 0) return
                            // Stops the displayed timer before handing in.
                            chronometer.stop()
                            submitPaper(2)

                        }
                    }
                }
            })
        sendPop?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }


    /**
     * 未做试题提示，无法交卷
     */
    private fun showUnAnswer() {
        // Shown when nothing is answered; both buttons only log an event and close the popup.
        unAnswerPop = ChooseNormalWindow(
            this, "您当前未做任何试题，无法交卷", "取消",
            ContextCompat.getColor(this, R.color.color_666666), "确认",
            ContextCompat.getColor(this, R.color.color_FF4E00), false,
            object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        R.id.leftTv -> {
                            MobclickAgent.onEvent(this@TakingExamActivity, "event108")
                            unAnswerPop?.dismiss()
                        }

                        R.id.rightTv -> {
                            MobclickAgent.onEvent(this@TakingExamActivity, "event109")
                            unAnswerPop?.dismiss()
                        }
                    }
                }
            })
        unAnswerPop?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }


    //分享
    fun showSharePop() {
        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the share image
        // loads at full size into TakingExamShareTarget.
        val target1 = TakingExamShareTarget(this, Integer.MIN_VALUE, Integer.MIN_VALUE)
        Glide.with(this).asBitmap().load(R.drawable.icon_share_three).into(target1)
    }

    // Closes every window this screen may still have open and clears RichText's state for this
    // activity.
    override fun onDestroy() {
        super.onDestroy()
        customeDialog?.apply {
            dismiss()
        }
        sendPop?.apply {
            if (isShowing)
                dismiss()
        }
        popWindow?.apply {
            if (isShowing)
                dismiss()
        }
        unAnswerPop?.apply {
            if (isShowing)
                dismiss()
        }
        mPopupWindow?.apply {
            if (isShowing)
                dismiss()
        }

        RichText.clear(this)
    }

    // Forwards permission results to MPermissionUtils after the default handling.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    // Writes "current/total" progress in flattened numbering: a type-4 page counts its children,
    // or 1 when it has none, and every other page counts 1. Example: pages [single, type 4 with
    // three children, single], on page 1 with itemPosition 1, give 1 + 2 = 3 of 5, shown as "3/5".
    fun setUserAnswerNumber(itemPosition: Int) {
        // Reads the pager's current item rather than cursor or position.
        val position = examVp.currentItem
        var allNum = 0
        var nowNum = 0
        for (i in fragmentList.indices) {
            if (QuestionTools.getQuestionType((fragmentList[i] as ExercisesTopicFragment).exam.type) == 4) {
                if ((fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo != null && (fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo.isNotEmpty()) {
                    allNum += (fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo.size
                } else {
                    allNum++
                }
            } else {
                allNum++
            }
        }

        for (i in fragmentList.indices) {
            if (i == position) {
                if (QuestionTools.getQuestionType((fragmentList[i] as ExercisesTopicFragment).exam.type) == 4) {
                    nowNum += itemPosition + 1
                } else {
                    nowNum++
                }
                break
            } else {
                if (QuestionTools.getQuestionType((fragmentList[i] as ExercisesTopicFragment).exam.type) == 4) {
                    if ((fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo != null && (fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo.isNotEmpty()) {
                        nowNum += (fragmentList[i] as ExercisesTopicFragment).exam.childExamTopicVo.size
                    } else {
                        nowNum++
                    }
                } else {
                    nowNum++
                }
            }
        }
        exercises_progressTv.text = "$nowNum/$allNum"
    }

    // loadFlag is shared by every instance of this activity.
    companion object {
        private var loadFlag: Boolean = false
    }
}
