/*
 * Shows one child question of a mock exam: its title, a list of answer options and a panel with
 * the answer analysis. newInstance stores the question, its parent record, the two indices and the
 * mode flags on a new fragment before it is shown. On the first onResume, initData fills the title
 * and the options into a RecyclerView whose adapter styles each row from the question's answer
 * state. Tapping an option writes userAnswer, status and answerScore into the question object
 * itself and then posts a TopicItemSelectEvent. showTip reveals the analysis panel, from the
 * look-up button or on its own in tips mode, and does nothing until initData has run.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.event.TopicItemSelectEvent
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ToolUtils
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import org.greenrobot.eventbus.EventBus

class MockTopicItemFragment : BaseFragment(), View.OnClickListener {


    /**
     * Child question shown and graded here; taps change its fields directly, so any other holder
     * of the same object sees the new answer.
     */
    private lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo
    /**
     * Parent record that holds the knowledge point, chapter and analysis text that showTip
     * displays.
     */
    private lateinit var examFather: RespExerciseListEntity.DataBean.RecordsBean

    /**
     * Picks the dark palette in onBindViewHolder; nothing in this class sets it to true.
     */
    private var isNight: Boolean = false
    private var type = 0
    /**
     * Index of this question, sent with fatherPosition in TopicItemSelectEvent so a subscriber can
     * tell which child of which parent was answered.
     */
    private var position = 0
    private var fatherPosition = 0

    /**
     * Backing list for the adapter; initData clears and refills this same instance, so the adapter
     * keeps its reference to it.
     */
    private var curExamOptionsList = ArrayList<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>()
    private var adapter: SayRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>? = null
    /**
     * Tips mode: options ignore taps, the analysis is shown as soon as initData runs, and rows
     * mark both the user's answer and the correct one.
     */
    private var tipsTag = false
    /**
     * Set by initData; stops onResume from reloading the data and lets showTip run.
     */
    private var initView = false
    private var showAnswer: Boolean = false
    /**
     * Decides whether the look-up button is shown (1 or 2), whether setAnswerTime writes anything
     * (below 3) and which text is used as the analysis (3 and 4 use parsing).
     */
    private var mockType: Int = 0

    override fun getContentView(): Int {
        return R.layout.fragment_topic_mock_item
    }

    /**
     * Creates a new fragment and fills it; the instance it is called on is not changed. The caller
     * must use the returned fragment, since exam and examFather are lateinit and are only set
     * here.
     */
    fun newInstance(record: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo,
                    examFather: RespExerciseListEntity.DataBean.RecordsBean,
                    position: Int, type: Int, fatherPosition: Int, tipsTag: Boolean, mockType: Int): MockTopicItemFragment {
        val examFragment = MockTopicItemFragment()
        examFragment.setRecord(record, examFather, position, type, fatherPosition, tipsTag, mockType)
        return examFragment
    }

    /* *
    获取页面需要的数据
     */
    private fun setRecord(record: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo,
                          examFather: RespExerciseListEntity.DataBean.RecordsBean,
                          position: Int, type: Int, fatherPosition: Int, tipsTag: Boolean, mockType: Int) {
        // Only stores values; nothing is drawn here, because the view may not exist yet.
        this.exam = record
        this.examFather = examFather
        this.mockType = mockType

        this.position = position
        this.fatherPosition = fatherPosition
        this.type = type
        this.tipsTag = tipsTag

    }

    /**
     * Writes exam.duration, as a Long, into the time label for mockType 0 to 2. It needs the view
     * to exist, since view!! throws when it is null.
     */
    fun setAnswerTime() {
        if (mockType < 3) {
            if (view!!.findViewById<TextView>(R.id.useTimeTv) != null) {
                view!!.findViewById<TextView>(R.id.useTimeTv).text = exam.duration.toLong().toString()
            }
        }
    }

    override fun initView() {
        // The adapter has to exist before initData, which calls adapter!!.refresh.
        view!!.findViewById<RecyclerView>(R.id.rvAnswer).layoutManager = LinearLayoutManager(activity)

        //去掉取消选中的闪烁状态
        (view!!.findViewById<RecyclerView>(R.id.rvAnswer).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The adapter wraps curExamOptionsList; the click listener below grades the tap and the
        // overridden bind styles each row.
        adapter = object : SayRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>(curExamOptionsList, R.layout.item_topic_answer, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, positionItem: Int, id: Long) {
                // In tips mode the options are read-only and taps are ignored. Otherwise a tap
                // replaces the previous answer, or toggles the option for a multiple choice (type 2).
                if (!tipsTag) {
                    val singleType = QuestionTools.getQuestionType(exam.type) != 2
                    // For a multiple choice, toggleOption keeps the letters sorted: tapping C and
                    // then A on an empty answer gives "C" and then "AC".
                    exam!!.userAnswer = if (singleType) curExamOptionsList[positionItem].optionName else toggleOption(exam.userAnswer, curExamOptionsList[positionItem].optionName)
                    exam!!.userAnswerDesc = curExamOptionsList[positionItem].optionDescribe
                    // Strict string equality. A multiple choice counts as correct only when the
                    // sorted letters equal exam.answer exactly, so "AC" matches only an answer of
                    // "AC".
                    if (exam!!.userAnswer == exam.answer) {//正确
                        exam!!.status = "1"
                        exam!!.answerScore = exam.score.toDouble().toInt().toString()
                    } else {
                        exam!!.status = "2"
                        exam!!.answerScore = ""
                    }
                    // Rebinds every row, not just the tapped one, because a new single-choice
                    // answer must also clear the highlight on the option picked before.
                    adapter!!.notifyDataSetChanged()
                    // Posted after the fields are updated, so any subscriber that reads this
                    // question sees the new answer.
                    EventBus.getDefault().post(TopicItemSelectEvent(position, fatherPosition))
                }
            }
        }) {
            // Text and HTML are loaded only on a full bind (payloads empty); the styling below
            // runs on every bind. The blocks are applied in order and each later block overrides
            // the earlier ones: selection, then showAnswer, then tips mode.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExerciseListEntity.DataBean.RecordsBean.ExamOptions?, position: Int, payloads: List<Any>) {
                if (payloads.isEmpty()) {
                    // Row label is the option's name; the WebView shows its HTML description.
                    holder?.text(R.id.topic_answerTv, model!!.optionName)
                    (holder?.findViewById(R.id.webView) as WebView).setOnLongClickListener { true }
                    (holder?.findViewById(R.id.webView) as WebView).loadDataWithBaseURL(null, model!!.optionDescribe, "text/html", "utf-8", null)
                }
                // Base colours for the row and its label circle; the selection checks below may
                // replace the label style.
                if (isNight) {
                    holder?.findViewById(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_FF1E222A))
                    (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a_black_bg)
                } else {
                    holder?.findViewById(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
                    (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a)
                }
                // A row counts as selected when its name equals the whole answer or, for a
                // multiple choice (type 2), appears inside it: an answer of "AC" highlights both A
                // and C.
                if (exam!!.userAnswer == model!!.optionName || (exam.userAnswer != null && model.optionName != null && QuestionTools.getQuestionType(exam.type) == 2 && exam.userAnswer.contains(model.optionName))) {
                    holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                    (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                } else {
                    if (isNight) {
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a_black_bg)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff808080))
                    } else {
                        holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                    }
                }
                // Highlights every option whose name appears in userAnswer, whatever the question
                // type.
                if (showAnswer) {
                    //设置高亮显示选中选项
                    if ((exam.userAnswer != null)
                            && (model.optionName != null)
                            && (exam.userAnswer.contains(model.optionName))) {
                        holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                    }
                }

                // Tips mode first resets the label to the unselected style, then marks the user's
                // option and then the correct one. When both are the same option, the
                // correct-answer drawable wins because it is applied last.
                if (tipsTag) {
                    if (isNight) {
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a_black_bg)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff808080))
                    } else {
                        holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                    }
                    // Types 1 and 4 compare whole strings; every other type uses contains, so each
                    // letter of a multiple-choice answer is marked on its own.
                    if ((1 == QuestionTools.getQuestionType(exam.type)) || (4 == QuestionTools.getQuestionType(exam.type))) {//单选题、判断题
                        if (exam.userAnswer != null && model.optionName != null) {
                            if (exam.userAnswer == model.optionName) {//自己选的答案
                                holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                                (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                            }
                        }

                        if (exam.answer != null && model.optionName != null) {
                            if (exam.answer == model.optionName) {//正确答案
                                holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_ff10d6bc)
                                (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                            }
                        }
                    } else {//多选题
                        if (exam.userAnswer != null && model.optionName != null) {
                            if (exam.userAnswer.contains(model.optionName)) {//自己选的答案
                                holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                                (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                            }
                        }

                        if (exam.answer != null && model.optionName != null) {
                            if (exam.answer.contains(model.optionName)) {//正确答案
                                holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_ff10d6bc)
                                (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                            }
                        }
                    }
                }
            }
        }
        // Attached after both the layout manager and the adapter are set.
        view!!.findViewById<RecyclerView>(R.id.rvAnswer).adapter = adapter
    }

    override fun initImmersionBar() {
    }

    /**
     * Loads the data only on the first resume; showing the fragment again keeps the current answer
     * state instead of rebuilding it.
     */
    override fun onResume() {
        super.onResume()
        if (!initView) {
            initData()
        }
    }

    override fun initListener() {
        // The only click target this fragment handles; see onClick.
        view!!.findViewById<TextView>(R.id.lookUpTv).setOnClickListener(this)
    }

    /**
     * 填充题目标题和选项，按需显示解析
     */
    override fun initData() {
        // Skips the title and options when exam was never set, for example when the fragment was
        // not made through newInstance.
        if (::exam.isInitialized) {
            if (exam.title.isNullOrBlank()) {
                view!!.findViewById<TextView>(R.id.tvTitle).text = ""
                view!!.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            } else {
                view!!.findViewById<TextView>(R.id.tvTitle).text = exam.title
                view!!.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            }

            // Clearing first keeps options from being added twice if initData runs again.
            curExamOptionsList.clear()
            if (!exam.examOptions.isNullOrEmpty()) {
                curExamOptionsList.addAll(exam.examOptions)
                adapter!!.refresh(curExamOptionsList)
            }
        }
        // The look-up button appears only for mockType 1 or 2; showTip hides it again once the
        // analysis is open.
        if (mockType == 1 || mockType == 2) {
            view!!.findViewById<TextView>(R.id.lookUpTv).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
        }
        initView = true
        // examFather is read here without an isInitialized check, so in tips mode newInstance must
        // have been used.
        if (tipsTag) {
            showTip(true, examFather)
        }
    }

    /**
     * 解析（提示）
     * forceShow 强制显示提示信息
     */
    fun showTip(forceShow: Boolean, examBean: RespExerciseListEntity.DataBean.RecordsBean) {
        // Before initData the views are not filled and the state is not ready, so the call does
        // nothing.
        if (!initView) {
            return
        }
        // With neither tips mode nor forceShow, the analysis panel is hidden; either flag shows
        // it.
        if (!tipsTag && !forceShow) {
            view!!.findViewById<LinearLayout>(R.id.objectiveTitleLl).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.objectiveAnswerLl).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.objectiveAnswerTv).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.answerHintTv).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.scoreTv).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.scoreContentTv).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.knowledgeTv).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.knowledgeLl).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.knowledgeChapterNameHintTv).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.knowledgeChapterNameTv).visibility = View.GONE
            view!!.findViewById<WebView>(R.id.answerContentTv).visibility = View.GONE

        } else {
            view!!.findViewById<View>(R.id.lookUpLineView).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.objectiveTitleLl).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.objectiveAnswerLl).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.objectiveAnswerTv).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.knowledgeTipsTv).visibility = View.VISIBLE

            // The answer hint and score rows stay hidden in both branches.
            view!!.findViewById<TextView>(R.id.answerHintTv).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.scoreTv).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.scoreContentTv).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.knowledgeTv).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.knowledgeLl).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.knowledgeChapterNameHintTv).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.knowledgeChapterNameTv).visibility = View.VISIBLE
            view!!.findViewById<WebView>(R.id.answerContentTv).visibility = View.VISIBLE

            view!!.findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
            // When duration is null the time label keeps its current text.
            if (exam.duration != null) {//如果有duration 取duration
                view!!.findViewById<TextView>(R.id.useTimeTv).text = exam.duration.toLong().toString()
            }
            //考点
            if (examBean.knowledge == null) {
                view!!.findViewById<TextView>(R.id.knowledgeTipsTv).text = "暂无考点"
            } else {
                if (examBean.knowledge!!.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.knowledgeTipsTv).text = examBean.knowledge
                } else {
                    view!!.findViewById<TextView>(R.id.knowledgeTipsTv).text = "暂无考点"
                }
            }
            //章节
            if (examBean.chapterName.isNullOrBlank()) {
                view!!.findViewById<TextView>(R.id.knowledgeChapterNameTv).text = "无"
            } else {
                view!!.findViewById<TextView>(R.id.knowledgeChapterNameTv).text = if (examBean.summaryName.isNullOrBlank()) {
                    examBean.chapterName
                } else {
                    "${examBean.chapterName} ${examBean.summaryName}"
                }
            }
            //我的答案
            view!!.findViewById<TextView>(R.id.mineAnswerTv).text = if (exam.userAnswer == null) "" else exam.userAnswer
            //系统答案
            view!!.findViewById<TextView>(R.id.systemAnswerTv).text = if (exam.answer == null) "" else exam.answer
            //解析内容
            view!!.findViewById<WebView>(R.id.answerContentTv).loadDataWithBaseURL(null, when (mockType) {
                // Mock types 3 and 4 read the analysis from parsing; every other type reads the
                // parent's answer field. A null value shows the placeholder text.
                3, 4 -> {
                    if (examBean.parsing != null) ToolUtils.webViewBreak(examBean.parsing) else "暂无答案解析"
                }
                else -> {
                    if (examBean.answer != null) ToolUtils.webViewBreak(examBean.answer) else "暂无答案解析"
                }
            }, "text/html", "utf-8", null)
        }
    }

    /**
     * 将 html 文本以富文本显示到 TextView
     */
    private fun setRichTextView(text: String, tv: TextView) {
        // Images are scaled center_inside and clicks are turned off, so the rendered HTML is for
        // display only.
        RichText.fromHtml(text)
                .autoFix(true)
                .singleLoad(false)
                .scaleType(ImageHolder.ScaleType.center_inside)
                .clickable(false)
                .into(tv)
    }

    /**
     * Adds the option to the answer if absent, or removes it if present, keeping letters in order.
     */
    private fun toggleOption(current: String?, option: String?): String? {
        // A null option leaves the answer as it is, and a null current answer counts as empty.
        if (option == null) return current
        val cur = current ?: ""
        // replace removes every occurrence of the option; otherwise the option is appended.
        val chosen = if (cur.contains(option)) cur.replace(option, "") else cur + option
        // Sorting the characters keeps a fixed order no matter how options are tapped: "AC" plus
        // "B" gives "ACB", which becomes "ABC", and tapping "A" again gives "BC".
        return chosen.toCharArray().sorted().joinToString("")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // forceShow is true, so the analysis opens even when tips mode is off.
            R.id.lookUpTv -> {
                showTip(true, examFather)
            }
        }
    }
}
