/*
 * Shows one sub-question of an exam record: its title as HTML, then either an editable answer box
 * or the stored correction as HTML, plus an optional tips panel with parsing and knowledge text.
 * newInstance creates the fragment and stores the sub-question, its parent record and positions,
 * which initListener, initData and showTip all read afterwards. Typing writes the answer, status
 * and score straight into the shared sub-question object and asks the host TakingExamActivity to
 * refresh the parent at fatherPosition. Whether tips show and whether input is locked both come
 * from the activity's tipsTag.
 */
package com.bridalor.ykxtapp.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.TakingExamActivity
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.views.MyWebView

/**
 * 答题题目页面
 */
class NewTopicItemFragment : BaseFragment() {
    private var position: Int = 0
    private var type: Int = 0
    /**
     * Set only through newInstance; reading it before that throws, since it is lateinit.
     */
    private lateinit var examFather: RespExerciseListEntity.DataBean.RecordsBean
    /**
     * Index of the parent record, handed back to the host so it knows which question to update.
     */
    private var fatherPosition: Int = 0
    /**
     * Shared sub-question object: edits here change the same instance the caller passed in.
     */
    private lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo
    /**
     * Becomes true in initView; until then showTip does nothing, so early calls don't touch views.
     */
    private var initView: Boolean = false

    override fun getContentView(): Int {
        return R.layout.fragment_new_top_item
    }

    override fun initImmersionBar() {}

    /**
     * The tipsTag argument is not stored; the tips state used later is read from the host
     * activity.
     */
    fun newInstance(
        record: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo,
        examFather: RespExerciseListEntity.DataBean.RecordsBean,
        position: Int, type: Int, fatherPosition: Int, tipsTag: Boolean
    ): NewTopicItemFragment {
        val examFragment = NewTopicItemFragment()
        examFragment.setRecord(record, examFather, position, type, fatherPosition, tipsTag)
        return examFragment
    }

    private fun setRecord(
        record: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo,
        examFather: RespExerciseListEntity.DataBean.RecordsBean,
        position: Int, type: Int, fatherPosition: Int, tipsTag: Boolean
    ) {
        exam = record
        this.examFather = examFather
        this.position = position
        this.fatherPosition = fatherPosition
        this.type = type
    }

    override fun initView() {
        initView = true
    }

    override fun initListener() {
        requireView().findViewById<EditText>(R.id.answerEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every text change and copies the whole field into userAnswer. Blank or
            // whitespace-only text gives status "3" and score "0". Any other text, e.g. "abc",
            // gives status "1" and answerScore equal to the question's full score.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                exam.userAnswer = requireView().findViewById<EditText>(R.id.answerEt).text.toString()
                //状态
                if (exam.userAnswer.isNullOrBlank()) {
                    exam.status = "3"
                    exam.answerScore = "0"
                } else {
                    exam.status = "1"
                    exam.answerScore = exam.score
                }
                (activity as TakingExamActivity).updateNewQuestion(fatherPosition)
            }

        })
    }

    override fun initData() {
        exam.run {
            // The title is loaded as HTML with no base URL, and the WebView background is set to
            // white both as a colour and as a resource.
            if (title != null) {
                requireView().findViewById<WebView>(R.id.titleWeb).setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.white
                    )
                )
                requireView().findViewById<WebView>(R.id.titleWeb).setBackgroundResource(R.color.white)
                requireView().findViewById<WebView>(R.id.titleWeb).loadDataWithBaseURL(
                    null,
                    exam.title.toString(),
                    "text/html",
                    "utf-8",
                    null
                )
            }

            // A non-empty correction switches to read-only mode: the answer box is hidden and the
            // correction HTML is shown. An empty string counts as no correction.
            if (correction != null && correction?.length!! > 0) {
                requireView().findViewById<LinearLayout>(R.id.webLl).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.answerEt).visibility = View.GONE

                requireView().findViewById<WebView>(R.id.userAnswerWeb)
                    .setBackgroundResource(R.color.color_f7f7f7)
                requireView().findViewById<WebView>(R.id.userAnswerWeb).setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_f7f7f7
                    )
                )
                requireView().findViewById<WebView>(R.id.userAnswerWeb).loadDataWithBaseURL(
                    null,
                    exam.correction.toString(),
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                // With no correction, the editable box is shown and refilled with the saved
                // answer.
                requireView().findViewById<LinearLayout>(R.id.webLl).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.answerEt).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.answerEt).setText(exam.userAnswer)
            }

            // In tips mode the answer box is disabled, so the answer can no longer be edited.
            if ((activity as TakingExamActivity).tipsTag) {
                requireView().findViewById<EditText>(R.id.answerEt).isEnabled = false
            }
        }

        // The tips panel follows the same activity flag that locked the input above.
        showTip((activity as TakingExamActivity).tipsTag)
    }

    /*
    显示提示
     */
    fun showTip(forceShow: Boolean) {
        if (initView) {
            // When shown, the tips area loads the parsing HTML, or the placeholder text when
            // parsing is null or blank. The knowledge label and its hint are shown only for
            // non-empty knowledge.
            if (forceShow) {
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
                requireView().findViewById<MyWebView>(R.id.tipsTp).setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.white
                    )
                )
                requireView().findViewById<MyWebView>(R.id.tipsTp).setBackgroundResource(R.color.white)

                requireView().findViewById<MyWebView>(R.id.tipsTp).loadDataWithBaseURL(
                    null,
                    if (exam.parsing.isNullOrBlank()) "暂无答案解析" else exam.parsing.toString(),
                    "text/html",
                    "utf-8",
                    null
                )

                if (exam.knowledge != null && exam.knowledge?.length!! > 0) {
                    requireView().findViewById<TextView>(R.id.knowledgeTv).text = exam.knowledge
                    requireView().findViewById<TextView>(R.id.knowledgeTv).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.knowledgeHintTv).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.knowledgeTv).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.knowledgeHintTv).visibility = View.GONE

                }
            } else {
                // Hiding only the outer panel leaves the inner views as they were last set.
                requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }
}
