/*
 * Shows one page of a mock exam and records the answer given on it. A caller gets a page from
 * newInstance, which passes the record, page indexes, paper id, mockType and batchCode to
 * setRecord. That has to happen before the view is built, because initView hands exam's options to
 * the option list and initData reads exam to choose which controls show for the question category
 * (from QuestionTools.getQuestionType) and for mockType. Option taps, the two answer EditTexts and
 * the score pop-ups write back into exam, and sendAnswer or saveItemAnswer posts the result
 * through saveUserExamTopic. Categories 4 and 5 split into sub-question pages, and EventBus events
 * from those pages move the pagers and trigger saves, while isInit and isScore decide which steps
 * may run.
 */
package com.bridalor.ykxtapp.fragments

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import biz.laenger.android.vpbs.BottomSheetUtils
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.entity.RespExerciseListEntity.DataBean.RecordsBean.ExamOptions
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.entity.RespStateBean
import com.bridalor.ykxtapp.event.TopicItemSelectEvent
import com.bridalor.ykxtapp.event.UpdateItemAnswerEvent
import com.bridalor.ykxtapp.event.UpdateScoreEvent
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ScreenUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.BottomSheetBehavior2
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseMockNewScoreWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseMockScoreWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.flyco.tablayout.SlidingTabLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vellador.zhixing.com.vellador.adapter.NewQuestionPageFragmentAdapter
import vellador.zhixing.com.vellador.adapter.PagerNewFragmentAdapter
import vellador.zhixing.com.vellador.utils.SPUtils

class MockExamFragment : BaseFragment(), View.OnClickListener {

    private var startTime = 0L;
    private var duration = 0L;

    /**
     * Set only in setRecord. Nearly every method here reads it, so a page built without
     * newInstance throws the lateinit access error as soon as initView, initData or getExam runs.
     */
    internal lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean

    /**
     * Built in initView. changeDayOrNight and the option click handler dereference it with !!, so
     * neither may run before initView.
     */
    private var adapter: SayRecyclerAdapter<ExamOptions?>? = null


    /**
     * mock position 分页位置
     */
    private var allPosition: Int = 0
    /**
     * Becomes true as the last step of initView. setAnswerAnalysis, stopAnswer and setCurrentTab
     * return early while it is false, and setMockScore applies its scoring layout only once it is
     * true.
     */
    private var isInit = false

    /**
     * Set to true by setMockScore. Once it is true, option taps are ignored in modes 0 to 2.
     * sendAnswer also stops redirecting category 5 questions to saveItemAnswer.
     */
    var isScore = false


    /**
     * setRecord points this at the same list object as exam.examOptions, because a cast does not
     * copy. The option adapter and the click handler therefore index the very options stored in
     * exam.
     */
    private var curExamOptions: ArrayList<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>? = arrayListOf()


    internal var sentAnswer: String? = ""

    /**
     * Passed unchanged as the first argument of every saveUserExamTopic call in this class. It
     * stays "0" until setRecord replaces it.
     */
    private var batchCode = "0"

    /**
     * A single worker thread, so photo uploads queued by uploadPhoto run one after another and off
     * the main thread.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()


    /**
     * Kept in a field so the pop-up's own confirm listener can read the typed score and dismiss
     * the window.
     */
    private var scorePopWindow: ChooseMockScoreWindow? = null

    private var scoreNewPopWindow: ChooseMockNewScoreWindow? = null


    /**
     * One adapter instance serves both horizontal picture lists (pictureRl and pictureBottomRl),
     * so a single refresh updates both.
     */
    var pictureAdapter: BaseRecyclerAdapter<String>? = null


    /**
     * Rebuilt from the comma-separated exam.userImg in initData and joined back into exam.userImg
     * by sendAnswer. Its size decides whether the add and camera icons stay visible.
     */
    var pictureList = arrayListOf<String>()

    /**
     * Shown in onActivityResult when a picked image starts the upload-token request.
     */
    var customeDialog: CustomWaitDialog? = null


    override fun initImmersionBar() {
    }


    override fun getContentView(): Int {
        return R.layout.fragment_mock_exam
    }


    /**
     * Builds a fresh fragment and fills it through setRecord. The instance this is called on is
     * not changed.
     */
    fun newInstance(record: RespExerciseListEntity.DataBean.RecordsBean,
                    position: Int,
                    allPosition: Int,
                    examPaperId: String?,
                    mockType: Int,
                    batchCode: String): MockExamFragment {
        val findExerciseNextFragment = MockExamFragment()
        findExerciseNextFragment.setRecord(record, position, allPosition, examPaperId, mockType, batchCode)
        return findExerciseNextFragment
    }

    fun getExam(): RespExerciseListEntity.DataBean.RecordsBean {
        return this.exam
    }

    /**
     * position 试卷的子题号，
     * allPosition 分页的总位置
     */
    private var position = 0;
    /**
     * Modes 0, 1 and 2 let the user tap options and edit answers. Modes 3 and 4 show results:
     * answer fields are disabled and the parsing text replaces the answer text. Mode 1 together
     * with isNight selects the night colours for option rows.
     */
    internal var mockType = 0
    /**
     * Keeps "" when newInstance is given a null paper id, and that value is then sent to the
     * server.
     */
    private var examPaperId: String = ""
    /**
     * Sizes userAnswer from exam.type before any view exists. For example, a type 2 question with
     * four options gets four INIT_CHAR slots; types 1, 3 and 18 to 21 get one slot. Any other type
     * gets an empty array, which makes isCorrect fall back to exam.status.
     */
    private fun setRecord(record: RespExerciseListEntity.DataBean.RecordsBean,
                          position: Int,
                          allPosition: Int,
                          examPaperId: String?,
                          mockType: Int,
                          batchCode: String) {
        this.position = position
        this.allPosition = allPosition
        if (examPaperId != null) {
            this.examPaperId = examPaperId
        }
        this.mockType = mockType
        this.batchCode = batchCode
        this.exam = record
        this.curExamOptions = exam.examOptions as ArrayList<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>?
        // Single-answer types get one slot, multi-answer types one slot per option
        when {
            //1单选
            exam.type == 1 -> {
                userAnswer = arrayOfNulls(1)
                userAnswer[0] = INIT_CHAR
            }
            //2多选
            exam.type == 2 || exam.type == 11 -> {
                // Requires a type 2 or 11 record to carry examOptions; a null list throws here.
                val curExamOptionsSize = curExamOptions!!.size
                userAnswer = arrayOfNulls(curExamOptionsSize)
                for (i in 0 until curExamOptionsSize) {
                    userAnswer[i] = INIT_CHAR
                }
            }
            exam.type == 3 -> {
                userAnswer = arrayOfNulls(1)
                userAnswer[0] = INIT_CHAR
            }
            exam.type == 18 || exam.type == 19 || exam.type == 20 || exam.type == 21 -> {
                userAnswer = arrayOfNulls(1)
                userAnswer[0] = INIT_CHAR
            }
            else -> {
                userAnswer = arrayOfNulls<Char>(0)
            }
        }
    }


    /**
     * A space marks an empty answer slot. The multi-choice toggle and isCorrect compare slots
     * against it, and the click handler's trim() drops it when building the answer text.
     */
    private var INIT_CHAR = ' '
    private var isNight = false
    /**
     * Holds one option letter per slot. A single slot serves single-answer types, and a multi-slot
     * array is indexed in the same order as curExamOptions.
     */
    var userAnswer = arrayOfNulls<Char>(0) //用户答案
    /**
     * Sub-question pages for category 4 in vpTopic, and for category 5 in questionVp. Both are
     * indexed by their pager's currentItem in setAnswerTime, onActivityResult and setMockScore.
     */
    private var fragmentList = arrayListOf<Fragment>()
    private var questionFragmentList = arrayListOf<Fragment>()
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    /**
     * Index of the sub-question whose answer is saved next. The questionVp listener saves this
     * index before moving it to the new page, and OnTopicItemSelectEvent sets it for category 4.
     */
    private var itemPosition = 0

    /**
     * Runs the text through ToolUtils.delHTMLTag, then renders it with RichText into the TextView.
     * Images are scaled with fit_auto and the rendered text is not clickable.
     */
    private fun setRichTextView(text: String, tv: TextView) {
        RichText.fromHtml(ToolUtils.delHTMLTag(text))
                .autoFix(false)
                .singleLoad(false)
                .scaleType(ImageHolder.ScaleType.fit_auto)
                .clickable(false)
                .into(tv)

    }


    /**
     * Registers this fragment on EventBus (onDestroy unregisters it) and creates the option and
     * picture adapters. isInit is set last, so the guarded methods work only after every adapter
     * exists.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        view!!.findViewById<RecyclerView>(R.id.answerRv).layoutManager = LinearLayoutManager(activity)
        customeDialog = CustomWaitDialog(activity)
        adapter = object : SayRecyclerAdapter<ExamOptions?>(
            curExamOptions,
            R.layout.item_mock_topic_answer,
            AdapterView.OnItemClickListener { _, _, index, _ ->
                if (mockType == 0 || mockType == 1 || mockType == 2) {
                    // Option taps are handled in modes 0 to 2, and are dropped once the page is in
                    // scoring mode.
                    if (isScore) {
                        return@OnItemClickListener
                    }
                    if (userAnswer.size == 1) {
                        //单选判断题类型
                        userAnswer[0] = curExamOptions!![index]!!.optionName.toCharArray()[0]
                        // Single-slot questions store the first character of the option name. For
                        // example, tapping option "B" gives userAnswer[0] = 'B' and
                        // exam.userAnswer = "B".
                        exam.userAnswer = "" + userAnswer[0]
                        adapter!!.notifyDataSetChanged()
                        view!!.findViewById<TextView>(R.id.mineAnswerTv).text = exam.userAnswer ?: ""
                    } else {
                        // Multi-choice taps toggle a slot between the option's letter and
                        // INIT_CHAR, so tapping the same option twice clears it.
                        if (userAnswer[index] == INIT_CHAR) {
                            //选中
                            userAnswer[index] = curExamOptions!![index]!!.optionName.toCharArray()[0]
                        } else {
                            //取消
                            userAnswer[index] = INIT_CHAR
                        }
                        // Rebuilds the answer from the slots in option order. With slots ['A','
                        // ','C',' '], stringBuilder becomes "AC" for the label and stringBuilder1
                        // becomes "A,C,", whose trailing comma is cut so exam.userAnswer is "A,C".
                        var stringBuilder = ""
                        var stringBuilder1 = ""
                        for (item in userAnswer) {
                            val curStr = item.toString().trim()
                            if (curStr.isNotEmpty()) {
                                stringBuilder += curStr
                                stringBuilder1 = stringBuilder1 + curStr + ","
                            }
                        }
                        exam.userAnswer =
                            (if (stringBuilder1.contains(",")) stringBuilder1.substring(
                                0,
                                stringBuilder1.length - 1
                            ) else stringBuilder1)
                        // Passing a payload makes the payloads list non-empty, so onBindViewHolder
                        // takes the restyle-only branch and does not reload the option's WebView.
                        adapter!!.notifyItemChanged(index, 2131297643)
                        view!!.findViewById<TextView>(R.id.mineAnswerTv).text = stringBuilder
                    }
                    // A correct answer takes the question's full score, parsed as a double and
                    // truncated: "2.5" becomes "2", and a null score gives "0".
                    if (isCorrect() == 1) {
                        //回答正确
                        exam.answerScore =
                            (if (exam.score != null) exam.score.toDouble().toInt() else 0).toString()
                    }
                    // Stored as text, so exam.status becomes "1", "2" or "3" to match isCorrect's
                    // codes.
                    exam.status = isCorrect().toString()
                    // Single-slot questions move on by themselves 300 ms after the tap, by running
                    // SwitchExamRunnable with the host activity. Multi-choice questions stay so
                    // more options can be picked. This cast requires the host to be
                    // MockTakingExamActivity.
                    if (userAnswer.size == 1) {
                        val takingExamActivity = activity as MockTakingExamActivity
                        Handler().postDelayed({
                            SwitchExamRunnable(takingExamActivity).run()
                        }, 300)
                    }
                }
            }) {
            // An empty payloads list means a full bind: the option name and its HTML description
            // are loaded, and the colours are set by mode. A non-empty payload comes from the
            // click handler and only recolours rows in modes 0 to 2.
            override fun onBindViewHolder(
                holder: SmartViewHolder?, model: ExamOptions?,
                position: Int,
                payloads: List<Any>
            ) {
                if (payloads.isEmpty()) {
                    // Long presses on the description WebView are consumed by returning true, so
                    // the WebView's own long-press handling never starts.
                    holder?.text(R.id.topic_answerTv, model!!.optionName)
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setOnLongClickListener { true }
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_f1f0ee))
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_f1f0ee)
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).loadDataWithBaseURL(null, model!!.optionDescribe,"text/html", "utf-8", null)
                    // Marking is by substring: exam.userAnswer "A,C" contains "C", so option C
                    // gets the selected style. The correct-answer style is applied second, so an
                    // option that is both chosen and correct ends with the correct style.
                    if (mockType != 0
                        && mockType != 1
                        && mockType != 2
                    ) {
                        //非练习模式：标出已选答案和正确答案
                        if (exam.userAnswer != null && exam.userAnswer.contains(model.optionName)) {
                            //已选中答案
                            holder?.findViewById<View>(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_oval_ff6650)
                            holder?.textColorId(R.id.topic_answerTv, R.color.white)
                        }
                        if (exam.answer != null && exam.answer.contains(model.optionName)) {
                            //正确答案
                            holder?.findViewById<View>(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_oval_0ab681)
                            holder?.textColorId(R.id.topic_answerTv, R.color.white)
                        }
                    } else if (mockType == 1 && isNight) {
                        //夜间模式-默认 选中 未作答 已作答
                        holder?.findViewById<View>(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_night_ff6650)
                        // isNight is read here at bind time, so a change only shows after
                        // changeDayOrNight calls notifyDataSetChanged.
                        if (exam.userAnswer != null && exam.userAnswer.contains(model.optionName)) {
                            //已选中答案
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_4B2F32))
                        } else {
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_1e222a))
                        }
                    } else {
                        //默认 选中 未作答 已作答
                        holder?.findViewById<View>(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_ff6650)
                        if (exam.userAnswer != null && exam.userAnswer.contains(model.optionName)) {
                            //已选中答案
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_F3E2DE))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_F3E2DE))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_F3E2DE)
                        } else {
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_f1f0ee))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_f1f0ee))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_f1f0ee)
                        }
                    }
                } else if (mockType == 0
                    || mockType == 1
                    || mockType == 2
                ) {
                    //复用只改变状态
                    if (mockType == 1 && isNight) {
                        //夜间模式-默认 选中 未作答 已作答
                        holder?.findViewById<View>(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_night_ff6650)
                        // Payload updates recolour the existing row without reloading its content.
                        // For modes 3 and 4 the payload branch does nothing.
                        if (exam.userAnswer != null && exam.userAnswer.contains(model!!.optionName)) {
                            //已选中答案
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_4B2F32))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_4B2F32))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_4B2F32)
                        } else {
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_1e222a))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_1e222a))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_1e222a)
                        }
                    } else {
                        //默认 选中 未作答 已作答
                        holder?.textColorId(R.id.topic_answerDesTv, R.color.color_333333)
                        // The round letter badge is reset to the outline style first, then the row
                        // background shows whether this option is in exam.userAnswer.
                        holder?.findViewById<View>(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_ff6650)
                        if (exam.userAnswer != null && exam.userAnswer.contains(model!!.optionName)) {
                            //已选中答案
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_F3E2DE))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_F3E2DE))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_F3E2DE)
                        } else {
                            holder?.findViewById<View>(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_f1f0ee))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_f1f0ee))
                            (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_f1f0ee)
                        }
                    }
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.answerRv).adapter = adapter
        // Both picture lists scroll horizontally. Each RecyclerView needs its own LayoutManager
        // instance, although they share one adapter.
        val statusLayoutManager = LinearLayoutManager(activity)
        statusLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view!!.findViewById<RecyclerView>(R.id.pictureRl).layoutManager = statusLayoutManager
        val statusBottomLayoutManager = LinearLayoutManager(activity)
        statusBottomLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view!!.findViewById<RecyclerView>(R.id.pictureBottomRl).layoutManager = statusBottomLayoutManager
        pictureAdapter =
            object : BaseRecyclerAdapter<String>(pictureList, R.layout.item_mock_exam_upload, null) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                }
            }
        view!!.findViewById<RecyclerView>(R.id.pictureRl).adapter = pictureAdapter
        view!!.findViewById<RecyclerView>(R.id.pictureBottomRl).adapter = pictureAdapter
        // Set last, so the methods guarded by isInit never see a half-built page.
        isInit = true
    }


    // Fills the page for the current question and chooses which controls show for the mock mode and question type
    override fun initData() {
        // The sheet sizes depend on screen height. On a 1920 px screen the question sheet peeks
        // 960 px, the item layout is 1920 px tall, the answer sheet peeks 640 px and its scroll
        // view is 1280 px tall.
        val behavior: ViewPagerBottomSheetBehavior<LinearLayout> = ViewPagerBottomSheetBehavior.from(requireView().findViewById(R.id.newQuestionLl))
        behavior.peekHeight = ScreenUtil.getScreenHeight(activity!!) / 2

        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity!!))
        requireView().findViewById<LinearLayout>(R.id.newQuestionItemLl).layoutParams = params

        val behavior01: BottomSheetBehavior2<LinearLayout> = BottomSheetBehavior2.from(requireView().findViewById(R.id.bottomAnswerLl))
        behavior01.peekHeight = ScreenUtil.getScreenHeight(activity!!) / 3

        val nestedScrollViewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity!!) * 2 / 3)
        requireView().findViewById<NestedScrollView>(R.id.bottomNestedScrollView).layoutParams = nestedScrollViewParams

        // Both values are 20 dp and are passed as left and right padding, so the scroll view gets
        // equal horizontal insets and no vertical padding.
        val paddingTop = ToolUtils.dip2px(activity, 20f)
        val paddingBottom = ToolUtils.dip2px(activity, 20f)

        requireView().findViewById<NestedScrollView>(R.id.bottomNestedScrollView).setPadding(paddingBottom, 0, paddingTop, 0)

        // position is zero-based, so the first page shows "1.".
        requireView().findViewById<TextView>(R.id.examTitleNumTv).text = "${position + 1}."

        requireView().findViewById<WebView>(R.id.examTitleTv).loadDataWithBaseURL(null, if (exam.title != null) ToolUtils.webViewBreak(exam.title) else "", "text/html", "utf-8", null)

        // Modes 3 and 4 show exam.parsing, and other modes show exam.answer. A null value gives
        // the fixed placeholder text.
        requireView().findViewById<WebView>(R.id.answerContentTv).loadDataWithBaseURL(null, if (mockType == 3 || mockType == 4) {
            if (exam.parsing != null) ToolUtils.webViewBreak(exam.parsing)
            else "暂无答案解析"
        } else {
            if (exam.answer != null) ToolUtils.webViewBreak(exam.answer)
            else "暂无答案解析"

        }, "text/html", "utf-8", null)


        requireView().findViewById<TextView>(R.id.scoreContentTv).text = if (exam.scoreCriteria != null && exam.scoreCriteria!!.isNotBlank())
            exam.scoreCriteria
        else "无"

        if (exam.duration != null) {
            requireView().findViewById<TextView>(R.id.useTimeTv).text = exam.duration!!.toLong().toString()
        }

        if (exam.knowledge != null && exam.knowledge!!.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.knowledgeTipsTv).text = exam.knowledge
        } else {
            requireView().findViewById<TextView>(R.id.knowledgeTipsTv).text = "暂无考点"
        }

        // Joins chapter and section with a space: "Ch1" and "S2" give "Ch1 S2". A blank section
        // shows the chapter alone, and a blank chapter shows "无".
        if (exam.chapterName != null && exam.chapterName!!.isNotBlank()) requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).text = if (exam.summaryName != null && exam.summaryName!!.isNotBlank()) {
            "${exam.chapterName} ${exam.summaryName}"
        } else {
            exam.chapterName
        }
        else requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).text = "无"

        // Categories 1 and 2 use the option list. Their saved answer is copied back into the
        // userAnswer slots, so the option rows and isCorrect see it after a reload.
        requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
        if (QuestionTools.getQuestionType(exam.type) == 1 || QuestionTools.getQuestionType(exam.type) == 2) {
            requireView().findViewById<TextView>(R.id.lookUpTv).text = "查看解析"
            requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.answerLl).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mineAnswerTv).text = exam.userAnswer ?: ""
            requireView().findViewById<TextView>(R.id.systemAnswerTv).text = exam.answer ?: ""
            if (QuestionTools.getQuestionType(exam.type) == 2) {
                if (exam.userAnswer != null && exam.userAnswer!!.isNotEmpty()) {
                    if (exam.userAnswer!!.contains(",")) {
                        val answerList = exam.userAnswer!!.split(",")
                        for (s in answerList) {
                            // Letters map to slots by their code minus 65, so 'A' goes to slot 0.
                            // "A,C" fills slots 0 and 2. Letters must lie within the option count,
                            // otherwise the index is out of range.
                            userAnswer[s.toCharArray()[0].code - 65] = s.toCharArray()[0]
                        }
                    } else {
                        this.userAnswer[exam.userAnswer!!.toCharArray()[0].code - 65] = exam.userAnswer!!.toCharArray()[0]
                    }
                }

            } else {
                // Category 1 keeps the first character of the saved answer in its single slot.
                // This needs the slot array set up by setRecord for a one-slot type.
                if (exam.userAnswer != null && exam.userAnswer!!.isNotEmpty()) {
                    userAnswer[0] = exam.userAnswer!!.toCharArray()[0]
                }

            }

            // Material that is exactly one empty paragraph is treated as absent. Otherwise the
            // paragraph tags are stripped before it is rendered as rich text.
            if (exam.material != null && exam.material != "<p><br></p>") {
                requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.VISIBLE
                val material: String = exam.material.replace("<p><br></p>", "").replace("<p>", "").replace("</p>", "")
                setRichTextView(material, requireView().findViewById<TextView>(R.id.examMaterialTv))
            } else {
                requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.GONE
            }

        } else {
            // Every other category hides the option list and labels the reveal button for parsing
            // plus scoring.
            requireView().findViewById<RecyclerView>(R.id.answerRv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.lookUpTv).text = "查看解析及评分"
            // Category 4 replaces the single stem with a headline and a vpTopic pager of
            // sub-questions. Types 12 and 13 draw the stem through setUserAnswer as numbered blank
            // links, and other types show the plain stem text.
            if (QuestionTools.getQuestionType(exam.type) == 4) {
                requireView().findViewById<CoordinatorLayout>(R.id.bottomNewCl).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.examTitleLl).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.answerRv).visibility = View.GONE
                requireView().findViewById<WebView>(R.id.examTitleTv).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.new_exercises_titleTv).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.mainView).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.lineView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.new_exercises_bodyTv).visibility = View.GONE
                // The time is each sub-question's (setAnswerTime), shown on its own page.
                requireView().findViewById<LinearLayout>(R.id.useTimeLl).visibility = View.GONE
                setRichTextView(exam.headline ?: "", requireView().findViewById<TextView>(R.id.new_exercises_titleTv))
                if (exam.type == 12 || exam.type == 13) {
                    setUserAnswer()
                } else {
                    requireView().findViewById<WebView>(R.id.topicWeb).visibility = View.GONE
                    requireView().findViewById<View>(R.id.lineView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.new_exercises_bodyTv).visibility = View.VISIBLE
                    setRichTextView(exam.title ?: "", requireView().findViewById<TextView>(R.id.new_exercises_bodyTv))
                }
                fragmentList.clear()
                val titleList = ArrayList<String>()
                if (!exam.childExamTopicVo.isNullOrEmpty()) {
                    for (i in 0 until exam.childExamTopicVo.size) {
                        // For type 13, each sub-question is given the parent's option list,
                        // overwriting any list it carried.
                        if (exam.type == 13 && !exam.examOptions.isNullOrEmpty()) {
                            exam.childExamTopicVo[i].examOptions = exam.examOptions
                        }
                        // Each page gets the child record, the parent record, its index, the
                        // parent type, this page's position, whether mockType is 3 or 4, and
                        // mockType. Its tab title is the child's tipNumber followed by "题".
                        fragmentList.add(MockTopicItemFragment().newInstance(exam.childExamTopicVo[i], exam, i, exam.type, position,
                                mockType == 3 || mockType == 4, mockType))
                        titleList.add("${exam.childExamTopicVo[i].tipNumber}题")
                    }
                    requireView().findViewById<ViewPager>(R.id.vpTopic).adapter = PagerNewFragmentAdapter(childFragmentManager, fragmentList, titleList)
                    requireView().findViewById<SlidingTabLayout>(R.id.stTopic).setViewPager(requireView().findViewById<ViewPager>(R.id.vpTopic))
                }
            } else if (QuestionTools.getQuestionType(exam.type) == 5) {
                // Category 5 switches to the newLl layout. Its material is loaded into a WebView
                // with six extra line breaks appended, and its sub-questions go into questionVp.
                requireView().findViewById<LinearLayout>(R.id.oldLl).visibility = View.GONE
                requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.newLl).visibility = View.VISIBLE
                requireView().findViewById<CoordinatorLayout>(R.id.questionCl).visibility = View.VISIBLE
                requireView().findViewById<WebView>(R.id.questionTitleWb).loadDataWithBaseURL(null,
                        if (exam.material != null) "${exam.material}<p><br><br><br><br><br><br></p>" else "",
                        "text/html", "utf-8", null)
                requireView().findViewById<WebView>(R.id.questionTitleWb).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_fafafa))
                requireView().findViewById<WebView>(R.id.questionTitleWb).setBackgroundResource(R.color.color_fafafa)
                questionFragmentList.clear()
                if (!exam.childExamTopicVo.isNullOrEmpty()) {
                    for (i in 0 until exam.childExamTopicVo.size) {
                        questionFragmentList.add(MockNewQuestionItemFragment().newInstance(exam.childExamTopicVo[i], exam, i, exam.type, position,
                                mockType == 3 || mockType == 4, mockType))
                    }
                    requireView().findViewById<ViewPager>(R.id.questionVp).adapter = NewQuestionPageFragmentAdapter(childFragmentManager, questionFragmentList, exam.childExamTopicVo)
                    requireView().findViewById<SlidingTabLayout>(R.id.questionTab).setViewPager(requireView().findViewById<ViewPager>(R.id.questionVp))
                    // Registers questionVp with the view-pager bottom-sheet library, so the
                    // bottom-sheet behaviour set up in initData follows the pager's current page.
                    BottomSheetUtils.setupViewPager(requireView().findViewById<ViewPager>(R.id.questionVp))
                }
            } else {
                // Remaining categories take a free-text answer. Both EditTexts are filled from
                // exam.userAnswer, and this sets off their watchers, which recompute exam.status.
                requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.VISIBLE
                if (exam.material != null && exam.material != "<p><br></p>") {
                    requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.VISIBLE
                    val material: String = exam.material.replace("<p><br></p>", "").replace("<p>", "").replace("</p>", "")
                    setRichTextView(material, requireView().findViewById<TextView>(R.id.examMaterialTv))
                } else {
                    requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.answerLl).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.answerEt).setText(exam.userAnswer ?: "")
                requireView().findViewById<EditText>(R.id.answerBottomEt).setText(exam.userAnswer ?: "")
                requireView().findViewById<LinearLayout>(R.id.newLl).visibility = View.GONE
                requireView().findViewById<CoordinatorLayout>(R.id.questionCl).visibility = View.GONE
            }

        }

        // Mode-specific controls are applied after the category layout, so they can override
        // visibility set above.
        when (mockType) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.ivTag).visibility = View.VISIBLE
                if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(exam.type) == 4 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(exam.type) == 6) {
                    // In mode 0, category 6 moves the stem and answer into the bottom sheet and
                    // shows saveBottomTv instead of saveTv.
                    if (QuestionTools.getQuestionType(exam.type) == 6) {
                        var bottom = if (exam.title != null) exam.title!!.replace("<p><br></p>", "").replace("<p>", "").replace("</p>", "")
                        else ""

                        setRichTextView(bottom, requireView().findViewById<TextView>(R.id.examMaterialBottomTv))
                        requireView().findViewById<LinearLayout>(R.id.examTitleLl).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.answerLl).visibility = View.GONE
                        requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.saveBottomTv).visibility = View.VISIBLE

                        val topLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        // The bottom margin keeps the top content clear of the peeking sheet. On a
                        // 1920 px screen it is 640 + 30 = 670 px.
                        topLayoutParams.setMargins(0, 0, 0, (ScreenUtil.getScreenHeight(activity!!) / 3) + 30)
                        requireView().findViewById<LinearLayout>(R.id.topNsv).layoutParams = topLayoutParams

                    } else {
                        val topLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        topLayoutParams.setMargins(0, 0, 0, 0)
                        requireView().findViewById<LinearLayout>(R.id.topNsv).layoutParams = topLayoutParams
                        requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
                        // Category 4 saves through its sub-question pages, so the page-level save
                        // button is hidden. Categories 3 and 5 show it labelled "保存".
                        if (QuestionTools.getQuestionType(exam.type) == 4) {
                            requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE

                        } else {
                            requireView().findViewById<TextView>(R.id.saveTv).visibility = View.VISIBLE

                            requireView().findViewById<TextView>(R.id.saveTv).text = "保存"
                        }
                    }
                }

            }
            1, 2 -> {
                requireView().findViewById<ImageView>(R.id.ivTag).visibility = View.VISIBLE
                // In modes 1 and 2, category 4 pages have no page-level reveal button; others keep
                // lookUpTv visible.
                if (QuestionTools.getQuestionType(exam.type) == 4) {
                    requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.VISIBLE
                }
            }
            // Result modes make the page read-only: no typing, no adding pictures, no save button.
            // The analysis is opened at once through setAnswerAnalysis.
            3, 4 -> {
                requireView().findViewById<EditText>(R.id.answerEt).isEnabled = false

                requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE

                if (pictureList.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.cameraIv).isEnabled = false
                }
                requireView().findViewById<TextView>(R.id.lookPraiseTv).visibility = if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(exam.type) == 6) View.VISIBLE
                else View.GONE
                requireView().findViewById<TextView>(R.id.lookPraiseNumTv).visibility = if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(exam.type) == 6) View.VISIBLE
                else View.GONE

                // Shows the earned score followed by "分", or nothing when no score was recorded.
                requireView().findViewById<TextView>(R.id.lookPraiseNumTv).text = if (exam.answerScore != null) "${exam.answerScore}分" else ""

                requireView().findViewById<LinearLayout>(R.id.saveScoreLl).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE
                setAnswerAnalysis()
            }
        }


        // Rebuilds the picture list from exam.userImg. "a.png,b.png" gives two items: the camera
        // icons hide and the add icons stay. Three or more hide all four icons.
        pictureList.clear()
        if (exam.userImg != null && exam.userImg!!.isNotEmpty()) {
            if (exam.userImg!!.contains(",")) {
                pictureList.addAll(exam.userImg!!.split(","))
            } else {
                pictureList.add(exam.userImg)
            }
        }

        if (pictureList.size >= 3) {
            requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.addBottomIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.cameraIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.cameraBottomIv).visibility = View.GONE

        } else if (pictureList.size > 0) {
            requireView().findViewById<ImageView>(R.id.cameraIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.cameraBottomIv).visibility = View.GONE
        }

        // Both picture lists redraw from the rebuilt list because they share this adapter.
        pictureAdapter!!.refresh(pictureList)

        // Must run after initView, since it ends by notifying the option adapter.
        changeDayOrNight()

        // If the host activity is already in scoring mode, the scoring layout is applied on top of
        // what initData set.
        if (activity != null) if ((activity as MockTakingExamActivity).isScore) {
            setMockScore()
        }

        if (exam.isTag) {
            requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag)
        } else {
            requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag_two)

        }
    }


    /**
     * Every button goes through onClick. The watchers and page listeners below keep exam in step
     * with the inputs and save answers when the user pages between sub-questions.
     */
    override fun initListener() {

        requireView().findViewById<LinearLayout>(R.id.questionSaveScoreLl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivTag).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.saveScoreTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.saveTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.saveBottomTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.lookUpTv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.addIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.addBottomIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cameraIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cameraBottomIv).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.answerEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each keystroke stores the text as the answer. The status becomes "3" when the text
            // is empty and there are no pictures, otherwise "1", so a picture alone counts as an
            // answer.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                exam.userAnswer = requireView().findViewById<EditText>(R.id.answerEt).text.toString()
                if (requireView().findViewById<EditText>(R.id.answerEt).text.toString().isEmpty() && pictureList.isNullOrEmpty()) {
                    exam.status = "3"
                    return
                }
                exam.status = "1"
            }
        })

        requireView().findViewById<EditText>(R.id.answerBottomEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies the bottom field into answerEt, whose own watcher then updates exam.
                // answerEt never writes back to answerBottomEt, so the two watchers cannot loop.
                requireView().findViewById<EditText>(R.id.answerEt).setText(requireView().findViewById<EditText>(R.id.answerBottomEt).text.toString())
            }
        })

        requireView().findViewById<ViewPager>(R.id.questionVp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // The previous page is saved before itemPosition moves to p. Swapping these steps
            // would save the newly shown page instead. The answer timer then restarts for the new
            // page.
            override fun onPageSelected(p: Int) {
                ToolUtils.HideKeyboard(requireView().findViewById<ViewPager>(R.id.questionVp))
                saveItemAnswer(itemPosition,false)
                startAnswer()
                duration = 0
                itemPosition = p
                (activity as MockTakingExamActivity).setTipNumber()

                // Re-applies the scoring layout so a newly shown sub-question page matches the
                // host's scoring state.
                if(activity != null && (activity as MockTakingExamActivity).isScore){
                    setMockScore()
                }

            }

        })

        // Any SSL error cancels the load. Every link click is intercepted and returns true, so the
        // WebView never navigates; links only move vpTopic.
        requireView().findViewById<WebView>(R.id.topicWeb).webViewClient = object : WebViewClient(){
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler!!.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.let {
                    view?.let {
                        // Links of the form http://position<index>/ select that topic page
                        val requestUrl = request.url.toString()
                        if(requestUrl.isNotBlank()){
                            val position = requestUrl.replace("http://position","").replace("/","").toInt()
                            requireView().findViewById<ViewPager>(R.id.vpTopic).currentItem = position
                        }
                    }
                }
                return true
            }
        }

        requireView().findViewById<ViewPager>(R.id.vpTopic).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // requestLayout lets the pager re-measure for the new page's height. The save uses
            // itemPosition, which this listener does not change; OnTopicItemSelectEvent updates
            // it.
            override fun onPageSelected(p: Int) {
                requireView().findViewById<ViewPager>(R.id.vpTopic).requestLayout()
                ToolUtils.HideKeyboard(requireView().findViewById<ViewPager>(R.id.vpTopic))
                (activity as MockTakingExamActivity).setTipNumber()
                saveItemAnswer(itemPosition,false)
            }

        })

    }


    /**
     * Records the wall-clock start of answering the current sub-question.
     */
    fun startAnswer(){
        startTime = System.currentTimeMillis()
    }


    /**
     * The add and camera buttons run the same camera and storage permission request with request
     * code 4 and open the photo chooser when permission is granted. Saving is deferred 300 ms
     * through a runnable given the host activity.
     */
    override fun onClick(view: View?) {

        when(view?.id){
            R.id.questionSaveScoreLl -> showNewScorePopWindow()
            R.id.saveScoreTv -> showScorePopWindow()
            R.id.addIv, R.id.addBottomIv -> {
                ToolUtils.HideKeyboard(requireView().findViewById<ImageView>(R.id.addIv))
                MPermissionUtils.requestPermissionsResult(this, 4, arrayOf(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                showPhotoDialog()
                            }

                            override fun onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(activity, "开启相机、获取手机信息、读写手机存储")
                            }
                        })
            }

            R.id.cameraIv, R.id.cameraBottomIv -> {
                MPermissionUtils.requestPermissionsResult(this, 4, arrayOf(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                showPhotoDialog()
                            }

                            override fun onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(activity, "开启相机、获取手机信息、读写手机存储")
                            }
                        })
            }

            R.id.lookUpTv -> {
                // Shows the divider and reveals the analysis for the current category.
                requireView().findViewById<View>(R.id.lookUpLineView).visibility = View.VISIBLE
                setAnswerAnalysis()
            }

            R.id.saveTv, R.id.saveBottomTv -> {
                val activity = requireActivity() as MockTakingExamActivity
                // The click does not call sendAnswer itself. MockExamFragmentOnClickRunnable runs
                // on the main looper 300 ms later with the host activity.
                Handler().postDelayed(
                        MockExamFragmentOnClickRunnable(
                                activity
                        ), 300
                )
            }
            R.id.ivTag -> {
                // Flips the mark flag stored in exam and swaps the icon. No request is sent from
                // here.
                exam.isTag = !exam.isTag
                if (exam.isTag) {
                    requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag_two)
                }
            }

        }

    }


    /**
     * Score entry for category 5 questions. An empty score shows a toast and leaves the window
     * open. Otherwise the score is stored, status becomes "1", the score label is locked, and the
     * whole question is sent.
     */
    private fun showNewScorePopWindow(){

        scoreNewPopWindow = ChooseMockNewScoreWindow(activity, exam.score,
                View.OnClickListener { view ->
                    ToolUtils.HideKeyboard(view)

                    if (scoreNewPopWindow!!.getScore().isNullOrEmpty()) {
                        ToastUtil.showShort(activity!!, "请填写分数！")
                        return@OnClickListener
                    }

                    exam.answerScore = scoreNewPopWindow!!.getScore()
                    exam.status = "1"
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).isEnabled = false
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).text = "${exam.answerScore}"
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff4e00))
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).setBackgroundResource(R.drawable.shape_ellipse_solid_fff6f5_25dp)

                    // score = true makes sendAnswer post the parent question directly, instead of
                    // redirecting a category 5 question to saveItemAnswer.
                    sendAnswer(false, true)

                    val activity = requireActivity() as MockTakingExamActivity
                    Handler().postDelayed(MockExamFragmentShowNewScorePopWindowRunnable(activity), 300)
                    scoreNewPopWindow!!.dismiss()
                })
        scoreNewPopWindow?.showAtLocation(requireView().findViewById<FrameLayout>(R.id.allLl), Gravity.CENTER, 0, 0)

    }


    /**
     * Does nothing before initView. Shows the common analysis block, then per category: 3, 5 and 6
     * show the scoring criteria; 4 hides the whole block; others show the objective answer rows.
     */
    private fun setAnswerAnalysis() {
        if (!isInit) {
            return
        }

        //设置答案解析
        requireView().findViewById<WebView>(R.id.answerContentTv).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.knowledgeTv).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.knowledgeLl).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).apply {
            visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.lookUpTv).apply {
            visibility = View.GONE
        }


        val qType = QuestionTools.getQuestionType(exam.type)
        // Categories 3, 5 and 6 are scored by hand, so the scoring criteria show in place of the
        // objective answer rows.
        if (qType == 3 || qType == 5 || qType == 6) {
            requireView().findViewById<TextView>(R.id.answerHintTv).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.lookUpTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.objectiveTitleLl).apply {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.objectiveAnswerLl).apply {
                visibility = View.GONE
            }

            //设置得分
            requireView().findViewById<TextView>(R.id.scoreTv).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.scoreContentTv).apply {
                visibility = View.VISIBLE
            }

            //保存答案及评分
            if (mockType == 1 || mockType == 2) {
                // In modes 1 and 2 the save button also stores the score, and the score picker row
                // becomes visible.
                requireView().findViewById<TextView>(R.id.saveTv).apply {
                    visibility = View.VISIBLE
                    text = "保存答案及评分"
                }
                requireView().findViewById<LinearLayout>(R.id.saveScoreLl).apply {
                    visibility = View.VISIBLE
                }
            }

        } else if (qType == 4) {
            // Category 4 hides the whole analysis block, including what the common part above just
            // showed.
            requireView().findViewById<LinearLayout>(R.id.objectiveTitleLl).apply {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.objectiveAnswerLl).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.answerHintTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.scoreTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.scoreContentTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<WebView>(R.id.answerContentTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.knowledgeTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.knowledgeLl).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.lookUpTv).apply {
                visibility = View.GONE
            }

        } else {
            // Objective categories show the user's answer beside the system answer and hide the
            // scoring fields.
            requireView().findViewById<LinearLayout>(R.id.objectiveTitleLl).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.objectiveAnswerLl).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.answerHintTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.scoreTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.scoreContentTv).apply {
                visibility = View.GONE
            }
        }
    }


    /**
     * Reads the "mockNight" flag from the "jswApp" preferences (default false) and recolours the
     * fixed views. isNight is then read by the option rows during binding.
     */
    fun changeDayOrNight(){
        isNight = SPUtils.getBooleanPreference(App.instance, "jswApp", "mockNight", false)

        if (isNight) {
            requireView().findViewById<TextView>(R.id.examMaterialTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
            )

            requireView().findViewById<TextView>(R.id.examMaterialBottomTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
            )

            requireView().findViewById<TextView>(R.id.useTimeLeftTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<TextView>(R.id.useTimeRightTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<TextView>(R.id.scoreContentTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<LinearLayout>(R.id.knowledgeLl)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_272c35_10dp)

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv)
                .setBackgroundResource(R.drawable.shape_ellipse_round_solid_1e222a_15dp)

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
            )

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv)
                .setTextColor(
                    ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
                )

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<EditText>(R.id.answerEt)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<LinearLayout>(R.id.answerLl)
                .setBackgroundResource(R.drawable.shape_ellipse_stroke_191b1e_4dp)

            requireView().findViewById<EditText>(R.id.answerEt)
                .setBackgroundResource(R.color.color_272C35)

        } else {
            requireView().findViewById<TextView>(R.id.examMaterialTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.examMaterialBottomTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_333333)
            )

            requireView().findViewById<TextView>(R.id.useTimeLeftTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.useTimeRightTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.scoreContentTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<LinearLayout>(R.id.knowledgeLl)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_dddddd_10dp)

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv)
                .setBackgroundResource(R.drawable.shape_ellipse_round_solid_white_15dp)

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv)
                .setTextColor(
                    ContextCompat.getColor(activity!!, R.color.color_333333)
                )

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv)
                .setTextColor(
                    ContextCompat.getColor(activity!!, R.color.color_333333)
                )

            requireView().findViewById<EditText>(R.id.answerEt)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<EditText>(R.id.answerEt)
                .setBackgroundResource(R.color.white)

            requireView().findViewById<LinearLayout>(R.id.answerLl)
                .setBackgroundResource(R.drawable.shape_ellipse_stroke_dddddd_4dp)
        }


        // Rebinds every option row, because their night or day colours are chosen at bind time
        // from isNight.
        adapter!!.notifyDataSetChanged()
    }


    // 1 = correct, 2 = wrong, 3 = not answered; with no local answer the stored status is used
    fun isCorrect(): Int {
        // One slot: the slot's character is compared with the trimmed exam.answer. INIT_CHAR trims
        // to empty, which gives 3. With answer "B", slot 'B' gives 1 and slot 'A' gives 2.
        if (userAnswer.size == 1) {
            if (userAnswer.contentToString().trim().isNullOrEmpty()) {
                return 3
            }
            var answer = ""
            userAnswer.forEach {
                answer += it.toString()
            }
            return if (answer.trim().isNullOrEmpty()) {
                3
            } else if (exam.answer != null && exam.answer.trim() == answer.trim()) 1 else 2
        } else if (userAnswer.size > 1) {
            // Several slots: the non-blank letters are collected in option order and compared with
            // exam.answer minus its commas. Slots ['A',' ','C'] give "AC", which matches "A,C". A
            // key written as "C,A" would never match.
            val answerStr = StringBuffer()
            userAnswer.forEach {
                if (it != INIT_CHAR) {
                    answerStr.append(it.toString())
                }
            }
            val answer = exam.answer
            return if (answerStr.isEmpty()) 3 else if (answer != null && answerStr.toString() == answer.replace(",", "")) 1 else 2
        } else {
            // No slots (types outside setRecord's list): the stored exam.status is parsed, and
            // null counts as 3.
            var status = 3
            if (exam.status != null) {
                status = exam.status.toInt()
            }
            return status
        }
    }


    /**
     * Only modes 0 to 2 show time. Category 4 passes the call to the sub-question page currently
     * shown, and others show exam.duration converted to a whole number.
     */
    fun setAnswerTime() {
        if (mockType < 3) {
            if (QuestionTools.getQuestionType(exam.type) == 4) {
                if (fragmentList.isNotEmpty()) {
                    val vp = view!!.findViewById<ViewPager>(R.id.vpTopic)
                    // fragmentList and vpTopic pages share indexes, since the pager adapter was
                    // built from this list.
                    val ef = fragmentList[vp.currentItem] as MockTopicItemFragment
                    ef.setAnswerTime()
                }
            } else {
                val tv = view!!.findViewById<TextView>(R.id.useTimeTv)
                var text = ""
                if (exam.duration != null) {
                    text = exam.duration.toLong().toString()
                }

                tv.text = text
            }
        }

    }


    /**
     * Does nothing before initView. Category 4 saves the current sub-question page. Others go
     * through sendAnswer, which still redirects category 5 to saveItemAnswer unless the page is in
     * scoring mode.
     */
    fun stopAnswer(finish: Boolean) {
        if (!isInit) {
            return
        }
        if (QuestionTools.getQuestionType(exam.type) == 4) {
            val vp = view!!.findViewById<ViewPager>(R.id.vpTopic)
            saveItemAnswer(vp.currentItem, finish)
        } else {
            sendAnswer(finish, false)
        }
    }


    private fun sendAnswer(finish: Boolean, score: Boolean) {
        // Outside scoring mode, a category 5 page saves its current sub-question instead of the
        // parent. The score pop-up passes score = true to skip this redirect.
        if (!isScore && QuestionTools.getQuestionType(exam.type) == 5 && !score) {
            val vp = view!!.findViewById<ViewPager>(R.id.questionVp)
            saveItemAnswer(vp.currentItem, finish)
            return
        }
        // Answer text from convertAnswer, sent as given and also handed to SendAnswerObserver.
        val userAnswer = convertAnswer()
        var proofPics = ""
        // Joins the pictures with commas: ["a","b","c"] gives "a,b,c". When the list is empty,
        // exam.userImg keeps its old value.
        if (pictureList.isNotEmpty()) {
            for (i in pictureList.indices) {
                if (i < pictureList.size - 1) {
                    proofPics += "${pictureList[i]},"
                } else if (i == pictureList.size - 1) {
                    proofPics += pictureList[i]
                }
            }
            exam.userImg = proofPics
        }
        // Status comes from isCorrect, and duration is exam.duration or 0. The score is
        // exam.answerScore or "". The request is dropped when the fragment is destroyed, and
        // SendAnswerObserver receives the result along with the finish flag.
        RetrofitFactory.getFactory().createService()
            .saveUserExamTopic(
                batchCode,
                exam.id,
                isCorrect(),
                "0",
                userAnswer,
                if (exam.duration != null && exam.duration.isNotEmpty()) exam.duration.toLong() else 0L,
                "1",
                5,
                examPaperId,
                "0",
                if (exam.answerScore != null && !exam.answerScore.isEmpty()) exam.answerScore else "",
                exam.userImg
            )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(SendAnswerObserver(this, userAnswer, finish, activity))
    }


    /**
     * Categories 3 to 6 send the text of answerEt. A single slot is sent as its character, so an
     * empty slot sends " ". Multi-slot category 2 sends exam.userAnswer in its comma form, such as
     * "A,C", and anything else sends "".
     */
    private fun convertAnswer(): String {
        if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(
                exam.type
            ) == 4 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(
                exam.type
            ) == 6
        ) {
            val answerEt = view!!.findViewById<EditText>(R.id.answerEt)
            return answerEt.text.toString()
        } else if (userAnswer.size == 1) {
            return userAnswer.joinToString("")
        } else if (userAnswer.isEmpty()) {
            return ""
        } else {
            if (QuestionTools.getQuestionType(exam.type) == 2) {
                return if (exam.userAnswer == null) "" else exam.userAnswer
            }
            return ""
        }
    }


    /**
     * Saves one sub-question. It is skipped when the index is outside childExamTopicVo or the
     * entry is null.
     */
    private fun saveItemAnswer(itemPosition: Int, isFinish: Boolean) {
        if (exam.childExamTopicVo != null) {
            var isCorrect: Int
            var score: String
            if (exam.childExamTopicVo!!.size > itemPosition) {
                if (exam.childExamTopicVo!![itemPosition] != null) {
                    val itemAnswer = exam.childExamTopicVo!![itemPosition]
                    // Blank answer gives 3 with score "0". An answer that differs from the key
                    // gives 2 with "0". An exact string match gives 1 with the child's score
                    // truncated, so "3.0" sends "3". Spacing counts: "A,B" does not match "A, B".
                    when {
                        itemAnswer?.userAnswer.isNullOrBlank() -> {
                            isCorrect = 3
                            score = "0"
                        }
                        itemAnswer?.userAnswer != itemAnswer?.answer -> {
                            isCorrect = 2
                            score = "0"
                        }
                        else -> {
                            isCorrect = 1
                            score = itemAnswer?.score!!.toDouble().toInt().toString()
                        }
                    }
                    val answerDuration: Long
                    // Category 5 times the whole question, so the parent's duration is sent for
                    // each child. Other categories send the child's own duration, or 0.
                    if (QuestionTools.getQuestionType(exam.type)!=5) {
                        if (itemAnswer?.duration.isNullOrEmpty()) {
                            answerDuration = 0L
                        } else {
                            answerDuration = itemAnswer?.duration!!.toLong()
                        }
                    } else {
                        if (exam.duration.isNullOrEmpty()) {
                            answerDuration = 0L
                        } else {
                            answerDuration = exam.duration!!.toLong()
                        }
                    }
                    // Type 5 questions count as answered when there is either a text answer or an image
                    if(QuestionTools.getQuestionType(exam.type)==5){
                        // For category 5 this replaces the key comparison: any text answer, or an
                        // image when there is no text, counts as 1.
                        if(itemAnswer?.userAnswer.isNullOrBlank()){
                            if(itemAnswer?.userImg.isNullOrBlank()){
                                isCorrect=3
                            }else{
                                isCorrect=1
                            }
                        }else{
                            isCorrect=1
                        }
                    }
                    val service: ApiService = RetrofitFactory.getFactory().createService()
                    // The score sent is the parent's answerScore for category 5 and the computed
                    // score otherwise. The image field is the parent's userImg.
                    service.saveUserExamTopic(
                        batchCode,
                        itemAnswer?.id,
                        isCorrect,
                        "0",
                        itemAnswer?.userAnswer ?: "",
                        answerDuration,
                        "1",
                        5,
                        examPaperId,
                        "0",
                        if(QuestionTools.getQuestionType(exam.type)==5){
                            if(exam.answerScore.isNullOrEmpty()){
                                ""
                            }else{
                                exam.answerScore
                            }
                        }else{score},
                        exam.userImg
                    )
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SaveItemAnswerObserver(this, isFinish, activity))
                }
            }
        }
        // Category 5 also posts the parent record on every call, even when the sub-question index
        // was out of range. It sends an empty answer and image, a status taken from exam.status or
        // 3, and ignores the result.
        if (QuestionTools.getQuestionType(exam.type)==5){
            val service: ApiService = RetrofitFactory.getFactory().createService()
            service.saveUserExamTopic(
                batchCode,
                exam.id,
                if(exam.status.isNullOrEmpty()){3}else{exam.status!!.toInt()},
                "0",
                "",
                if(exam.duration.isNullOrEmpty()){
                    0L
                }else{
                    exam.duration!!.toLong()
                },
                "1",
                5,
                examPaperId,
                "0",
                if(exam.answerScore.isNullOrEmpty()){""}else{exam.answerScore},
                ""
            )
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<RespStateBean>(activity) {
                        override fun onSuccess(t: RespStateBean) {

                        }

                        override fun onFail(e: ApiException) {

                        }

                    })
        }
    }


    /**
     * Both choices open PictureSelector for a single image with a square 1:1 crop, compression and
     * minimumCompressSize(300). The compressed file is renamed to "IMG_" plus a hyphen-free random
     * UUID plus the current millis plus ".png", and the result comes back to onActivityResult as
     * CHOOSE_REQUEST.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow = ChoosePhotoPopWindow(activity, View.OnClickListener {
            when (it.id) {
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    PictureSelector.create(activity!!)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .withAspectRatio(1, 1)//比例
                        .freeStyleCropEnabled(false)//true裁剪框可拖拽  false裁剪框不可拖拽
                        .isPreviewImage(false)//预览是否显示下方添加按钮
                        .isSingleDirectReturn(true)//true 单选且开启裁剪后自动返回
                        .showCropFrame(true)//是否显示裁剪边框
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .isEnableCrop(true)//是否开启裁剪
                        .isDragFrame(true)//当裁剪时是否可以拖动剪切框
                        .isCompress(true)//是否压缩
                        .minimumCompressSize(300)
                        .scaleEnabled(true)// 是否可缩放,非裁剪状态下是否允许放大超过100%
                        .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // The camera path adds a crop screen style built from three colour_393a3e
                    // colours and white.
                    PictureSelector.create(activity!!)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .setPictureCropStyle(
                            PictureCropParameterStyle(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.color_393a3e
                                ),
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.color_393a3e
                                ),
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.color_393a3e
                                ),
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.white
                                ), true
                            )
                        ).isPreviewImage(false)//预览是否显示下方添加按钮
                        .isSingleDirectReturn(true)//true 单选且开启裁剪后自动返回
                        .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .withAspectRatio(1, 1)//比例
                        .freeStyleCropEnabled(false)//true裁剪框可拖拽  false裁剪框不可拖拽
                        .showCropFrame(true)//是否显示裁剪边框
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .isEnableCrop(true)//是否开启裁剪
                        .isDragFrame(true)//当裁剪时是否可以拖动剪切框
                        .isCompress(true)//是否压缩
                        .minimumCompressSize(300)
                        .scaleEnabled(true)// 是否可缩放,非裁剪状态下是否允许放大超过100%
                        .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                else -> {
                }
            }
        })
        // The window is raised by the navigation bar height so it is not hidden behind that bar.
        if (choosePhotoPopWindow != null) {
            choosePhotoPopWindow?.showAtLocation(
                view!!.findViewById<FrameLayout>(R.id.allLl),
                Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity)
            )
        }
        ToolUtils.HideKeyboard(view!!.findViewById<ImageView>(R.id.addIv))
    }

    /**
     * Score entry for the page-level score label. It validates and stores the score like
     * showNewScorePopWindow but sends nothing itself. It posts
     * MockExamFragmentShowScorePopWindowRunnable after 300 ms instead.
     */
    private fun showScorePopWindow() {
        scorePopWindow = ChooseMockScoreWindow(
            activity,
            exam.score,
            View.OnClickListener {
                ToolUtils.HideKeyboard(it)
                if (scorePopWindow!!.score.isNullOrEmpty()) {
                    ToastUtil.showShort(activity!!, "请填写分数！")
                    return@OnClickListener
                }
                exam.answerScore = scorePopWindow!!.score
                exam.status = "1"
                view!!.findViewById<TextView>(R.id.saveScoreTv).isEnabled = false
                view!!.findViewById<TextView>(R.id.saveScoreTv).text = (exam.answerScore).toString()
                view!!.findViewById<TextView>(R.id.saveScoreTv).setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.color_ff4e00
                    )
                )
                view!!.findViewById<TextView>(R.id.saveScoreTv)
                    .setBackgroundResource(R.drawable.shape_ellipse_solid_fff6f5_25dp)
                val handler = Handler()
                val runnable =
                    MockExamFragmentShowScorePopWindowRunnable(activity as MockTakingExamActivity)
                handler.postDelayed(runnable, 300)
                scorePopWindow!!.dismiss()

            })
        if (scorePopWindow != null) {
            scorePopWindow?.showAtLocation(
                view!!.findViewById<FrameLayout>(R.id.allLl),
                Gravity.CENTER, 0, 0
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Question type 5 hands the result to the child fragment of the current page
        if (exam != null && QuestionTools.getQuestionType(exam.type) == 5) {
            // The child page shown in questionVp receives the result, because category 5
            // sub-questions pick their own photos.
            questionFragmentList[view!!.findViewById<ViewPager>(R.id.questionVp).currentItem].onActivityResult(
                requestCode,
                resultCode,
                data
            )
            return
        }

        // A cancelled picker is ignored. CHOOSE_REQUEST and 909 are handled the same way: the
        // first selected item's compressed path starts an upload-token request while the wait
        // dialog shows.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    val compressPath = selectList[0].compressPath
                    ossTokenGet(compressPath)
                }
                909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    val compressPath = selectList[0].compressPath
                    ossTokenGet(compressPath)
                }
                else -> {
                }
            }
        }
    }


    /**
     * Requests an upload token with "0". The request is bound to this fragment's lifecycle, and
     * OssTokenGetObserver is given the local file path.
     */
    private fun ossTokenGet(filePath: String) {
        RetrofitFactory.getFactory().createService().ossTokenGet("0")
            .compose<RespOssTokenBean>(this.bindToLifecycle<RespOssTokenBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OssTokenGetObserver(this, filePath, activity))
    }

    /**
     * The credentials and bucket name are passed straight to UploadPhotoRunnable, which runs on
     * the single upload thread.
     */
    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        mSingleThreadService?.execute(
        UploadPhotoRunnable(
            this,
            AccessKeyId,
            AccessKeySecret,
            SecurityToken,
            bucketName,
            filePath
        )
        )
    }



    /**
     * Category 4 is left unchanged. Category 5 shows its score row and passes the call to every
     * sub-question page. Others switch to the scoring layout and set isScore, after which option
     * taps are ignored.
     */
    fun setMockScore() {
        if (exam != null && QuestionTools.getQuestionType(exam.type) == 4) {
            return
        }

        if (exam != null && QuestionTools.getQuestionType(exam.type) == 5) {
            view!!.findViewById<LinearLayout>(R.id.questionSaveScoreLl).visibility = View.VISIBLE
            questionFragmentList.forEach {
                (it as MockNewQuestionItemFragment).setMockScore()
            }
        } else {
            view!!.findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.examTitleLl).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.saveTv).visibility = View.GONE

            val topLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            topLayoutParams.setMargins(0, 0, 0, 0)
            view!!.findViewById<LinearLayout>(R.id.topNsv).layoutParams = topLayoutParams

            // The next check sees isScore as true, so the branch depends only on isInit, which
            // stays false until initView has run.
            isScore = true
            if (isScore && isInit) {
                // Scored types (QuestionTools.isScoreType) show the answer read-only with the
                // score controls and analysis. Other types hide the answer area and the score
                // fields.
                if (QuestionTools.isScoreType(exam.type)) {
                    view!!.findViewById<LinearLayout>(R.id.questionSaveScoreLl).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
                    view!!.findViewById<View>(R.id.lookUpLineView).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.scoreTv).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.scoreContentTv).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.saveScoreLl).visibility = View.VISIBLE
                    view!!.findViewById<EditText>(R.id.answerEt).isEnabled = false
                    view!!.findViewById<ImageView>(R.id.cameraIv).isEnabled = false
                    view!!.findViewById<ImageView>(R.id.addIv).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.answerLl).visibility = View.VISIBLE
                    pictureAdapter!!.refresh(pictureList)
                    setAnswerAnalysis()
                } else {
                    view!!.findViewById<View>(R.id.lookUpLineView).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.scoreTv).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.scoreContentTv).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.saveScoreLl).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.answerLl).visibility = View.GONE
                }
            }
        }
    }


    /**
     * 获取当前页位置
     */
    fun getCurrentTab(): Int {
        // Only category 4 and 5 pages have a sub-question pager. Any other page reports 0.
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
        // Ignored before initView and when the matching page list is empty, so a stray index
        // cannot move an empty pager.
        if (!isInit) {
            return
        }
        if (QuestionTools.getQuestionType(exam.type) == 4) {
            if (view!!.findViewById<ViewPager>(R.id.vpTopic) != null) {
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


    /**
     * Renders the stem of a category 4 type 12 or 13 question into topicWeb, with a numbered link
     * in place of each "{填空}" blank. The link targets are read by the topicWeb WebViewClient.
     */
    private fun setUserAnswer() {
        // 富文本题干转码
        val titleInfo = if (exam.title == null) "" else exam.title //题干原始数据

        titleInfo.replace("\n", "<br/>").replace("\t", "<br/>").replace(" ", "&nbsp;")

        if (titleInfo.contains("{填空}")) {
            // "A{填空}B{填空}C" splits into three parts, and a link follows parts 0 and 1 labelled （1）
            // and （2). A stem without the marker loads nothing.
            val contentList = titleInfo.split("{填空}")
            val titleSb = StringBuffer()
            for (index in contentList.indices) {
                titleSb.append(contentList[index])
                if (index != contentList.size - 1) {
                    var title = ""
                    // The blank at index i reads child i, so there must be at least as many
                    // children as blanks.
                    if (exam.childExamTopicVo!=null&&exam.childExamTopicVo[index]!=null) {

                        // Status "1" or "2" shows the description of the option whose name equals
                        // the child's answer. Any other status shows "未作答" in modes 3 and 4 and
                        // nothing otherwise.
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
                        // The loop body breaks on its first pass in every branch, so it runs once
                        // and sets the same text as the else case above.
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

                        // Modes 3 and 4 colour a blank 0ab681 when its status is "1" and ff4e00
                        // otherwise. Other modes use 007fff for any status and 1A1A1A for none.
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

                    // The href carries the zero-based index that shouldOverrideUrlLoading turns
                    // back into a page, while the label shows it one-based.
                    titleSb.append("<a style='color:#$color;word-break:break-all;' href= 'http://position${index}'>&nbsp;&nbsp;&nbsp;&nbsp;（${index + 1}）${title}&nbsp;&nbsp;&nbsp;&nbsp;</a>")
                }
            }

            // The background is set both as a colour and as a resource.
            view!!.findViewById<WebView>(R.id.topicWeb)!!.visibility = View.VISIBLE
            view!!.findViewById<WebView>(R.id.topicWeb)!!.loadDataWithBaseURL(null, titleSb.toString(), "text/html", "utf-8", null)

            view!!.findViewById<WebView>(R.id.topicWeb)!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_F1F0EE));//设置webwiew 的背景
            view!!.findViewById<WebView>(R.id.topicWeb)!!.setBackgroundResource(R.color.color_F1F0EE)//设置背景资源
        }

    }



    /**
     * Reacts only when the event belongs to this page. It records the sub-question and redraws the
     * blank links, then moves to the next sub-question. With three children, index 1 opens page 2,
     * and index 2 posts MockExamFragmentOnTopicItemSelectEventRunnable after 300 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnTopicItemSelectEvent(event: TopicItemSelectEvent) {
        if (position == event.fatherPosition) {
            itemPosition = event.position
            setUserAnswer()
            if (event.position+1 < exam.childExamTopicVo.size) {
                view!!.findViewById<ViewPager>(R.id.vpTopic)!!.currentItem = event.position + 1
            } else {
                val takingExamActivity = activity as MockTakingExamActivity
                Handler().postDelayed(MockExamFragmentOnTopicItemSelectEventRunnable(takingExamActivity), 300)
            }
        }
    }


    /**
     * Category 5 only, and only when the event's sub-question is the one shown. It advances to the
     * next page; on the last one it saves that sub-question, then posts
     * MockExamFragmentOnUpdateItemAnswerEventRunnable after 300 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnUpdateItemAnswerEvent(event: UpdateItemAnswerEvent) {
        if (QuestionTools.getQuestionType(exam.type) == 5) {
            if (position == event.fatherPosition) {

                if (view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem == event.position) {

                    if (event.position+1 < exam.childExamTopicVo.size) {
                        view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem = event.position + 1
                    } else {
                        saveItemAnswer(view!!.findViewById<ViewPager>(R.id.questionVp)!!.currentItem,false)
                        val takingExamActivity = activity as MockTakingExamActivity
                        Handler().postDelayed(MockExamFragmentOnUpdateItemAnswerEventRunnable(takingExamActivity), 300)
                    }
                }
            }
        }
    }



    /**
     * For a category 5 page that the event addresses, it shows the score row, flags the analysis
     * as shown in exam, and asks every sub-question page to show its analysis.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnUpdateScoreEvent(event: UpdateScoreEvent) {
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



    /**
     * Re-applies the scoring layout whenever visibility changes while the host is in scoring mode.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (activity != null ) {
            if ((activity as MockTakingExamActivity).isScore) {

                setMockScore()
            }
        }
    }


    /**
     * Does the same on resume, so a page coming back after the host entered scoring mode picks up
     * that layout.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            if ((activity as MockTakingExamActivity).isScore) {

                setMockScore()
            }
        }
    }


    /**
     * Pairs with the EventBus registration in initView, so events stop reaching a destroyed page.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
