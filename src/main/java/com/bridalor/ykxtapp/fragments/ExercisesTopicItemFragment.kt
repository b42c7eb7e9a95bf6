/*
 * Shows one sub-question of an exercise record: its title, its options in a RecyclerView, and a
 * tips panel with the standard answer, the user's answer, the parsing and the knowledge point.
 * newInstance stores the sub-question, its parent record, two positions and tipsTag in fields
 * before any view exists. initView builds the option adapter, and initData then fills the title
 * and options and calls showTip. Tapping an option writes the answer, status and score into the
 * shared sub-question object, rebinds the list and posts TopicItemSelectEvent. When tipsTag is
 * true, taps are ignored and the rows mark the user's and the correct answers.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.entity.RespExerciseListEntity.DataBean.RecordsBean.ExamOptions
import com.bridalor.ykxtapp.event.TopicItemSelectEvent
import com.bridalor.ykxtapp.utils.QuestionTools
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText

import kotlinx.android.synthetic.main.fragment_topic_item.*

import org.greenrobot.eventbus.EventBus

class ExercisesTopicItemFragment : BaseFragment() {
    /**
     * Set only by setRecord, so reading it on a fragment not built through newInstance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo
    private var type = 0
    /**
     * Becomes true at the end of initView(); showTip returns early until then, so calling it
     * before the views exist does nothing.
     */
    private var initView = false
    /**
     * Index of this sub-question; it is sent together with fatherPosition, the parent record's
     * index, in TopicItemSelectEvent.
     */
    private var position  = 0
    private var fatherPosition  = 0
    private lateinit var examFather: RespExerciseListEntity.DataBean.RecordsBean
    /**
     * The same list instance is handed to the adapter, so initData refills it in place and
     * onItemClick indexes it with the adapter position.
     */
    private var curExamOptionsList: ArrayList<ExamOptions> = arrayListOf()
    private var adapter: SayRecyclerAdapter<ExamOptions>? = null
    /**
     * Review mode: when true, option taps are ignored, rows show user versus correct answers, and
     * the tips panel is visible.
     */
    private var tipsTag = false
    /**
     * When true, onBindViewHolder also highlights every row whose optionName is contained in
     * userAnswer.
     */
    private var showAnswer = false
    /**
     * Chooses the dark colour set in onBindViewHolder.
     */
    private var isNight :Boolean=false
    override fun initImmersionBar() {

    }

    override fun getContentView(): Int {
        return R.layout.fragment_topic_item
    }


    /**
     * Called on an existing instance; it returns a fresh fragment whose fields are filled
     * directly, not through an arguments Bundle.
     */
    fun newInstance(record: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo, examFather: RespExerciseListEntity.DataBean.RecordsBean, position: Int, type: Int, fatherPosition: Int,tipsTag:Boolean): ExercisesTopicItemFragment {
        val examFragment = ExercisesTopicItemFragment()
        examFragment.setRecord(record, examFather, position,type,fatherPosition,tipsTag)
        return examFragment
    }



    private fun setRecord(exam: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo, examFather: RespExerciseListEntity.DataBean.RecordsBean, position: Int, type: Int, fatherPosition: Int, tipsTag: Boolean) {
        this.exam=exam
        this.examFather=examFather
        this.position=position
        this.fatherPosition=fatherPosition
        this.type=type
        this.tipsTag=tipsTag
    }

    override fun initView() {
        rvAnswer.layoutManager = LinearLayoutManager(activity)
        (rvAnswer.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = object : SayRecyclerAdapter<ExamOptions>(
            curExamOptionsList,
            R.layout.item_topic_answer,
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // In review mode the stored answer must not change, so the tap is dropped
                        // before touching exam.
                        if (tipsTag) {
                            return
                        }

                        // Each tap replaces userAnswer with one option name, so this path records
                        // a single choice only.
                        exam.userAnswer = curExamOptionsList[position].optionName
                        exam.setUserAnswerDesc(curExamOptionsList[position].optionDescribe) //选项内容

                        if (exam.userAnswer.equals(exam.answer)) {
                            exam.status = "1" //答对
                            exam.answerScore = exam.score.toDouble().toInt().toString()
                        } else {
                            exam.status = "2" //答错
                            exam.answerScore = ""
                        }
                        // Every row is rebound so the previously chosen option loses its
                        // highlight.
                        adapter!!.notifyDataSetChanged()
                        // Listeners learn which sub-question (position) in which parent record
                        // (fatherPosition) was answered.
                        EventBus.getDefault().post(
                            TopicItemSelectEvent(
                                this@ExercisesTopicItemFragment.position!!,
                                fatherPosition!!
                            )
                        )
                    }
                }) {


            // Styling is applied in layers: theme base, then selection, then showAnswer, then
            // review mode. Each later layer sets the background again and overrides the earlier
            // ones.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ExamOptions?, position: Int, payloads: MutableList<Any>) {
                // An empty payload means a full bind, so the label and the HTML are reloaded only
                // then, not on partial updates.
                if (payloads.isEmpty()) {
                    holder?.text(R.id.topic_answerTv, model!!.optionName)
                    val webView:WebView=holder?.findViewById(R.id.tv_describe) as WebView;
                    // Returning true consumes the long press, so the WebView's own long-press
                    // handling does not run.
                    webView.setOnLongClickListener(object :View.OnLongClickListener{
                        override fun onLongClick(v: View?): Boolean {
                            return true
                        }
                    })
                    // optionDescribe is rendered as HTML with no base URL.
                    webView.loadDataWithBaseURL(null, model!!.optionDescribe, "text/html", "utf-8", null);

                }
                if(isNight){
                    holder?.findViewById(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_FF1E222A));
                    (holder?.findViewById(R.id.tv_describe) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff808080))
                    (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a_black_bg);
                }else{
                    holder?.findViewById(R.id.parentLl)!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white));
                    (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a)
                }

                // Exact match: only the row equal to the single stored answer gets the solid blue
                // style.
                if (exam.userAnswer.equals(model!!.optionName)) {
                    holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                    (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                } else {
                    if(isNight){
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a_black_bg)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff808080))
                    }else{
                        holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                    }
                }


                // Containment instead of equality, so userAnswer "A,C" highlights both row "A" and
                // row "C".
                if (showAnswer && exam.userAnswer != null && model.optionName != null) {
                    if (exam.userAnswer!!.contains(model.optionName!!)) {
                        holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                    }
                }

                // First resets the row to the unselected look, then paints the user's picks blue
                // and the correct options green. Because green is applied second, an option that
                // was both picked and correct ends up green.
                if (tipsTag) {
                    if(isNight){
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a_black_bg)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff808080))
                    }else{
                        holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a)
                        (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                    }

                    // For question types other than 1 and 4 (as returned by QuestionTools),
                    // matching uses containment, so answer "AC" marks rows A and C; types 1 and 4
                    // use exact equality below.
                    if (QuestionTools.getQuestionType(exam.type) != 1 && QuestionTools.getQuestionType(exam.type) != 4) {

                        if (exam.userAnswer != null && model.optionName != null && exam.userAnswer!!.contains(model.optionName!!)) {
                            holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                            (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                        }

                        if (exam.answer != null && model.optionName != null && exam.answer!!.contains(model.optionName!!)) {
                            holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_ff10d6bc)
                            (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                        }

                    } else {

                        if (exam.userAnswer != null && model.optionName != null && exam.userAnswer == model.optionName) {
                            holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                            (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                        }
                        if (exam.answer != null && model.optionName != null && exam.answer == model.optionName) {
                            holder?.findViewById(R.id.topic_answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_round_ff10d6bc)
                            (holder?.findViewById(R.id.topic_answerTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                        }

                    }

                }

            }
        }
        // Attached only after the adapter is fully built; initData later calls adapter!! and
        // relies on this.
        rvAnswer.adapter = adapter
        initView = true
    }

    override fun initListener() {

    }

    override fun initData() {
        if (exam != null) {
            // A blank or null title hides the view instead of leaving an empty gap.
            if (exam.title.isNullOrBlank()) {
                tvTitle.text = ""
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.text = exam.title
                tvTitle.visibility = View.VISIBLE
            }
            // Clearing first keeps a repeated initData from duplicating the options.
            curExamOptionsList.clear()
            if (!exam.examOptions.isNullOrEmpty()) {
                curExamOptionsList.addAll(exam.examOptions!!)
                adapter!!.refresh(curExamOptionsList)
            }

        }
        // The parsing and the knowledge point come from the parent record, not from the
        // sub-question.
        showTip(tipsTag, examFather)
    }


    /**
     * Public so that the host can toggle the panel later; forceShow alone decides whether it is
     * visible.
     */
    fun showTip(forceShow: Boolean, examBean: RespExerciseListEntity.DataBean.RecordsBean) {
        if (!initView)
            return
        if (forceShow) {
            ll_tips.visibility = View.VISIBLE
            standAnswerTv.text = exam.answer
            // A null or empty answer is shown as the "未作答" label.
            userAnswerTv.text = if (exam.userAnswer != null && exam.userAnswer!!.length > 0) exam.userAnswer else "未作答"
            // The answer starts red and turns green only when it equals the standard answer with
            // commas removed; for example "A,C" becomes "AC", which matches answer "AC".
            userAnswerTv.setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff4e00))
            if (exam.userAnswer != null && exam.answer != null && exam.answer == exam.userAnswer!!.replace(",", "")) {
                userAnswerTv.setTextColor(ContextCompat.getColor(activity!!, R.color.color_FF10D6BC))
            }
            // The parsing HTML is loaded only when it is present.
            if (examBean.parsing != null) {
                tipsTp.loadDataWithBaseURL(null, if (examBean.parsing != null) examBean.parsing!! else "暂无答案解析", "text/html", "utf-8", null);
            }
            // A missing knowledge point hides both the value and its hint label together.
            if (examBean.knowledge.isNullOrEmpty() || examBean.knowledge!!.length <= 0) {
                knowledgeTv.visibility = View.GONE
                knowledgeHintTv.visibility = View.GONE
            } else {
                knowledgeTv.text = examBean.knowledge
                knowledgeTv.visibility = View.VISIBLE
                knowledgeHintTv.visibility = View.VISIBLE
            }
        } else {
            ll_tips.visibility = View.GONE
        }
    }


    private fun setRichTextView(text: String, tv: TextView) {
        // Renders HTML into a TextView through RichText, with images scaled center-inside and
        // clicks disabled.
        RichText.fromHtml(text).autoFix(true).singleLoad(false).scaleType(ImageHolder.ScaleType.center_inside).clickable(false).into(tv)
    }


    override fun onClick(v: View?) {
        when (v?.id) {


        }
    }

}
