/*
 * newInstance fills the fields; initView registers for EventBus events, builds the option list and
 * sets isInit; initListener wires the answer box and the child pager; initData fills the page by
 * question type. startAnswer and stopAnswer bracket the time on the page: stopAnswer adds the
 * elapsed seconds to the question and saves through sendAnswer, or through saveItemAnswer for one
 * child of a type-4 question. State is shared on exam itself (userAnswer, status, answerScore,
 * duration), and isInit gates every method that needs the view. The companion's subjectId and
 * batchNo are shared by all pages and go into each save.
 */
package com.bridalor.ykxtapp.fragments

import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.TakingExamActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.entity.RespExerciseListEntity.DataBean.RecordsBean.ExamOptions
import com.bridalor.ykxtapp.event.TopicItemSelectEvent
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vellador.zhixing.com.vellador.adapter.NewQuestionPageFragmentAdapter
import vellador.zhixing.com.vellador.utils.SPUtils

/**
 * One question page of TakingExamActivity. Single (1) and multiple (2) choice questions are
 * answered on the option list, subjective ones (3, 6) in the answer box; type 4 shows its child
 * questions (ExercisesTopicItemFragment) and type 5 its written sub-questions
 * (NewTopicItemFragment) in a pager. The answer is kept on exam itself, where the activity reads
 * it, and is saved with saveUserExamTopic when the page is left (stopAnswer), unless the paper is
 * not saved (needSave false: collections and mistakes).
 */
class ExercisesTopicFragment : BaseFragment() {

    /** The question of this page. newInstance sets it; a fragment built otherwise has none. */
    lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean

    /** The answer last converted for sending, and the one the server last accepted. */
    var answerText: String? = ""
    /**
     * Starts as the answer the record came with, so a page left untouched makes no save request.
     */
    var sentAnswer: String? = null

    private var position = 0
    /**
     * Review mode: options ignore taps and the answer box is disabled; it also sets the starting
     * value of showTip.
     */
    private var tipsTag = false
    private var examPaperId = ""
    /**
     * False means no answer is ever sent; stopAnswer only adds time and may close the screen.
     */
    private var needSave = true
    private var catg = ""
    private var showTip = false
    private var isInit = false
    /**
     * 0 means no timing is running; stopAnswer adds time only when this is above 0 and then resets
     * it, so a second stopAnswer without a startAnswer adds nothing.
     */
    private var startTime = 0L
    /**
     * The child page to show, kept up to date by the pager listener, so it also records the child
     * last selected.
     */
    private var pendingTab = 0

    private var options = arrayListOf<ExamOptions>()
    private var adapter: BaseRecyclerAdapter<ExamOptions>? = null
    /**
     * Rebuilt by initData for types 4 and 5; showTip passes the tip state on to each of them.
     */
    private val childFragments = arrayListOf<Fragment>()

    override fun initImmersionBar() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_exercises_topic
    }

    /**
     * Builds a separate fragment for record; the receiver stays unset.
     */
    fun newInstance(
        record: RespExerciseListEntity.DataBean.RecordsBean?,
        position: Int,
        tipsTag: Boolean,
        examPaperId: String?,
        needSave: Boolean,
        catg: String?
    ): ExercisesTopicFragment {
        val fragment = ExercisesTopicFragment()
        // record must not be null; a null record throws here.
        fragment.exam = record!!
        fragment.position = position
        fragment.tipsTag = tipsTag
        fragment.showTip = tipsTag
        fragment.examPaperId = examPaperId ?: ""
        fragment.needSave = needSave
        fragment.catg = catg ?: ""
        // A null answer becomes "", which also matches the "" that sendAnswer derives from a null
        // userAnswer, so nothing is sent.
        fragment.sentAnswer = record.userAnswer ?: ""
        return fragment
    }

    /**
     * The child page shown for types 4 and 5. Set before the view exists, it is applied when the
     * pager is built.
     */
    var currentTab: Int
        get() = if (isInit) requireView().findViewById<ViewPager>(R.id.vpTopic).currentItem else pendingTab
        set(value) {
            pendingTab = value
            if (isInit) {
                requireView().findViewById<ViewPager>(R.id.vpTopic).currentItem = value
            }
        }

    override fun initView() {
        // Registered here and unregistered in onDestroy; OnTopicItemSelectEvent receives the
        // events.
        EventBus.getDefault().register(this)
        val view = requireView()
        val answerRv = view.findViewById<RecyclerView>(R.id.answerRv)
        answerRv.layoutManager = LinearLayoutManager(activity)
        answerRv.isNestedScrollingEnabled = false
        adapter = object : BaseRecyclerAdapter<ExamOptions>(options, R.layout.item_topic_answer,
            AdapterView.OnItemClickListener { _, _, p, _ -> chooseOption(p) }) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: ExamOptions?, position: Int) {
                holder.text(R.id.topic_answerTv, model!!.optionName)
                val webView = holder.findViewById(R.id.webView) as WebView
                webView.setOnLongClickListener(ExercisesTopicInitViewLongClickListener)
                // The option text is HTML and is rendered in a WebView; a null description shows
                // an empty page.
                webView.loadDataWithBaseURL(null, model.optionDescribe ?: "", "text/html", "utf-8", null)
                holder.findViewById(R.id.tv_describe)!!.visibility = View.GONE
                val answerTv = holder.findViewById(R.id.topic_answerTv) as TextView
                val chosen = isChosen(model.optionName)
                // An option counts as right when the tips are shown and the answer string contains
                // its name: with answer "A,C", A and C get the right-answer style.
                val right = showTip && exam.answer != null && model.optionName != null && exam.answer.contains(model.optionName)
                // The order decides ties: the right-answer style beats the chosen style, which
                // beats the night and day styles, so a chosen wrong option B shows as chosen.
                when {
                    right -> {
                        answerTv.setBackgroundResource(R.drawable.shape_ellipse_solid_round_ff10d6bc)
                        answerTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                    }
                    chosen -> {
                        answerTv.setBackgroundResource(R.drawable.shape_ellipse_solid_round_007fff)
                        answerTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                    }
                    isNight() -> {
                        answerTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a_black_bg)
                        answerTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_ff808080))
                    }
                    else -> {
                        answerTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_1a1a1a)
                        answerTv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_1A1A1A))
                    }
                }
            }
        }
        answerRv.adapter = adapter
        // Set only after the adapter exists; showTip, change, currentTab and the event handler do
        // nothing view-related until then.
        isInit = true
    }

    override fun initListener() {
        requireView().findViewById<EditText>(R.id.answerEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change writes the answer and a status: blank text gives "3" (not
                // answered) and anything else gives "1".
                exam.userAnswer = s.toString()
                exam.status = if (s.isNullOrBlank()) "3" else "1"
                (activity as TakingExamActivity).updateAnswer(position)
            }
        })
        requireView().findViewById<ViewPager>(R.id.vpTopic).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Starts at the child the pager opens on, so the first swipe saves the child that was
            // open.
            private var last = pendingTab

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(p: Int, offset: Float, offsetPixels: Int) {
            }

            override fun onPageSelected(p: Int) {
                // The child left is saved; the progress shows the child now open.
                if (needSave && QuestionTools.getQuestionType(exam.type) == 4) {
                    // The child being left is saved, with finish false so the screen stays open.
                    saveItemAnswer(last, false)
                }
                last = p
                pendingTab = p
                (activity as TakingExamActivity).setUserAnswerNumber(p)
            }
        })
    }

    override fun initData() {
        val view = requireView()
        view.findViewById<TextView>(R.id.typeTv).text = QuestionTools.getQuestionTypeName(exam.type)
        // Material questions (16, 17) show their material in place of a title.
        val title = if (exam.type == 16 || exam.type == 17) exam.material else exam.title
        setRichTextView(title ?: "", view.findViewById(R.id.titleTv))

        // The raw type code is reduced to the kinds 1 to 6 that this page switches on.
        val type = QuestionTools.getQuestionType(exam.type)
        val answerEt = view.findViewById<EditText>(R.id.answerEt)
        val vpTopic = view.findViewById<ViewPager>(R.id.vpTopic)
        when (type) {
            1, 2 -> {
                options.clear()
                // A question with null options shows an empty list.
                if (exam.examOptions != null) options.addAll(exam.examOptions)
                adapter?.refresh(options)
            }
            4, 5 -> {
                childFragments.clear()
                // Null children give an empty pager.
                val children = exam.childExamTopicVo ?: arrayListOf()
                for (i in children.indices) {
                    childFragments.add(
                        if (type == 4) ExercisesTopicItemFragment().newInstance(children[i], exam, i, exam.type, position, tipsTag)
                        else NewTopicItemFragment().newInstance(children[i], exam, i, exam.type, position, tipsTag)
                    )
                }
                vpTopic.visibility = View.VISIBLE
                vpTopic.adapter = NewQuestionPageFragmentAdapter(childFragmentManager, childFragments, children)
                // Applies a tab chosen through currentTab before the pager existed.
                vpTopic.currentItem = pendingTab
            }
            else -> {
                // Every kind other than 1, 2, 4 and 5 falls here, including 3 and 6.
                answerEt.visibility = View.VISIBLE
                answerEt.setText(exam.userAnswer ?: "")
                answerEt.isEnabled = !tipsTag
            }
        }
        // The page is painted for the current day or night setting and tip state only after its
        // content is in place.
        change(true)
        showTip(showTip)
    }

    /**
     * Multiple choice tests containment in the joined answer, so "A,C" counts C as chosen; single
     * choice needs the exact name.
     */
    private fun isChosen(optionName: String?): Boolean {
        val userAnswer = exam.userAnswer
        if (optionName.isNullOrEmpty() || userAnswer.isNullOrEmpty()) return false
        return if (QuestionTools.getQuestionType(exam.type) == 2) userAnswer.contains(optionName) else userAnswer == optionName
    }

    /**
     * A tap on an option: a single choice replaces the answer and goes on to the next question, a
     * multiple choice adds or removes the option (kept in option order). In review nothing
     * changes.
     */
    private fun chooseOption(p: Int) {
        if (tipsTag || p >= options.size) return
        val name = options[p].optionName ?: return
        if (QuestionTools.getQuestionType(exam.type) == 2) {
            // Keeps each option whose chosen state differs from whether it was tapped, which
            // toggles the tapped one. For example, with "A,C" a tap on B gives "A,B,C", and a tap
            // on A then gives "B,C".
            val chosen = options.mapNotNull { it.optionName }
                .filter { (it == name) != isChosen(it) }
            exam.userAnswer = chosen.joinToString(",")
        } else {
            exam.userAnswer = name
        }
        // The status is stored as "1", "2" or "3", and the full score is given only when the
        // answer is right.
        val result = isCorrect
        exam.status = result.toString()
        exam.answerScore = if (result == 1) exam.score else "0"
        adapter?.notifyDataSetChanged()
        (activity as TakingExamActivity).updateAnswer(position)
        if (QuestionTools.getQuestionType(exam.type) == 1) {
            // The activity is passed in a Ref to the runnable, which runs 300 ms after the tap,
            // once the list has been repainted.
            val ref = Ref.ObjectRef<TakingExamActivity>()
            ref.element = activity as TakingExamActivity
            Handler().postDelayed(ExercisesTopicOnItemClickRunnable(ref), 300)
        }
    }

    /**
     * 1 right, 2 wrong, 3 not answered. Choices are right when they equal the answer (commas
     * ignored); other types count as answered (1) once they have an answer.
     */
    val isCorrect: Int
        get() {
            val userAnswer = exam.userAnswer
            // A null or blank answer is 3 for every type.
            if (userAnswer.isNullOrBlank()) return 3
            return when (QuestionTools.getQuestionType(exam.type)) {
                // Commas are removed on both sides, but the order still counts: answer "A,C"
                // against "A,C" gives "AC" == "AC", so 1; against "C,A" it gives "CA", so 2.
                1, 2 -> if (exam.answer != null && exam.answer.replace(",", "") == userAnswer.replace(",", "")) 1 else 2
                else -> 1
            }
        }

    fun startAnswer() {
        // elapsedRealtime is not moved by wall-clock changes, so the time spent cannot go negative
        // when the clock changes.
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * Adds the time spent on this page to the question's duration and saves its answer; with
     * finish the screen closes once the save is answered.
     */
    fun stopAnswer(finish: Boolean) {
        if (startTime > 0) {
            // Whole seconds only: 2500 ms adds 2, so a duration of "10" becomes "12" and the
            // remaining 500 ms are lost.
            val spent = (SystemClock.elapsedRealtime() - startTime) / 1000
            val before = if (exam.duration.isNullOrEmpty()) 0L else exam.duration.toLong()
            exam.duration = (before + spent).toString()
            startTime = 0L
        }
        // Pages that are not saved make no request; finish closes the screen right away.
        if (!needSave) {
            if (finish) activity?.finish()
            return
        }
        if (QuestionTools.getQuestionType(exam.type) == 4) {
            // Type 4 saves only the child currently shown; every other type, type 5 included,
            // sends the question's own answer.
            saveItemAnswer(currentTab, finish)
        } else {
            sendAnswer(finish)
        }
    }

    private fun sendAnswer(finish: Boolean) {
        answerText = exam.userAnswer ?: ""
        // An answer the server already has is not sent again.
        if (answerText == sentAnswer) {
            if (finish) activity?.finish()
            return
        }
        // The correctness is computed at send time and the duration is in whole seconds. The
        // request stops when the fragment is destroyed, and the observer is given finish and the
        // activity.
        RetrofitFactory.getFactory().createService()
            .saveUserExamTopic(
                batchNo,
                exam.id,
                isCorrect,
                catg,
                answerText,
                if (exam.duration.isNullOrEmpty()) 0L else exam.duration.toLong(),
                "1",
                1,
                examPaperId,
                subjectId,
                exam.answerScore ?: "",
                exam.userImg ?: ""
            )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ExercisesTopicSendAnswerObserver(this, finish, requireActivity()))
    }

    private fun saveItemAnswer(itemPosition: Int, finish: Boolean) {
        val children = exam.childExamTopicVo
        // When there are no children or the index is out of range, nothing is saved, but finish
        // still closes the screen.
        if (children == null || itemPosition < 0 || itemPosition >= children.size) {
            if (finish) activity?.finish()
            return
        }
        val item = children[itemPosition]
        // Children compare their answer by exact string, without the comma stripping that
        // isCorrect uses: answer "A,B" against "AB" gives 2.
        val result = when {
            item.userAnswer.isNullOrBlank() -> 3
            item.userAnswer == item.answer -> 1
            else -> 2
        }
        // The child's own id, answer, duration and score are sent under the parent's batch, paper
        // and subject, with an empty image.
        RetrofitFactory.getFactory().createService()
            .saveUserExamTopic(
                batchNo,
                item.id,
                result,
                catg,
                item.userAnswer ?: "",
                if (item.duration.isNullOrEmpty()) 0L else item.duration.toLong(),
                "1",
                1,
                examPaperId,
                subjectId,
                item.answerScore ?: "",
                ""
            )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ExercisesTopicSaveItemAnswerObserver(this, finish, requireActivity()))
    }

    /** Shows or hides the answer analysis (the tips button). */
    fun switchTip() {
        showTip(!showTip)
    }

    private fun showTip(show: Boolean) {
        // Stored even before the view exists; initData applies the stored value later.
        showTip = show
        if (!isInit) return
        val view = requireView()
        // Children get the new state whether it turns tips on or off.
        for (f in childFragments) {
            if (f is ExercisesTopicItemFragment) f.showTip(show, exam)
            if (f is NewTopicItemFragment) f.showTip(show)
        }
        adapter?.notifyDataSetChanged()
        val type = QuestionTools.getQuestionType(exam.type)
        // Types 4 and 5 never show this panel; their children show their own tips.
        if (!show || type == 4 || type == 5) {
            view.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            return
        }
        view.findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.standAnswerTv).text = "正确答案：${exam.answer ?: ""}"
        view.findViewById<TextView>(R.id.userAnswerTv).text =
            "您的答案：${if (exam.userAnswer.isNullOrEmpty()) "未作答" else exam.userAnswer}"
        view.findViewById<WebView>(R.id.tipsTp)
            .loadDataWithBaseURL(null, exam.parsing ?: "暂无答案解析", "text/html", "utf-8", null)
        // With no knowledge text, both the text and its label are hidden.
        if (exam.knowledge.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.knowledgeTv).visibility = View.GONE
            view.findViewById<TextView>(R.id.knowledgeHintTv).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.knowledgeTv).text = exam.knowledge
            view.findViewById<TextView>(R.id.knowledgeTv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.knowledgeHintTv).visibility = View.VISIBLE
        }
    }

    private fun isNight(): Boolean {
        // A missing preference counts as day.
        return !SPUtils.getBooleanPreference(requireActivity(), "jswApp", "isDay", true)
    }

    /**
     * Repaints the page after the day/night setting changed.
     */
    fun change(refresh: Boolean) {
        // Before the view exists this does nothing; initData calls it once the page is built.
        if (!isInit) return
        val view = requireView()
        val night = isNight()
        view.findViewById<LinearLayout>(R.id.topicLl).setBackgroundColor(
            ContextCompat.getColor(requireActivity(), if (night) R.color.color_FF1E222A else R.color.white)
        )
        val textColor = ContextCompat.getColor(requireActivity(), if (night) R.color.color_b3b3b3 else R.color.color_1A1A1A)
        view.findViewById<TextView>(R.id.titleTv).setTextColor(textColor)
        view.findViewById<TextView>(R.id.typeTv).setTextColor(textColor)
        // Repainting the option list makes the option circles follow the night or day styles
        // chosen in onBindViewHolder.
        if (refresh) adapter?.notifyDataSetChanged()
    }

    private fun setRichTextView(text: String, tv: TextView) {
        // Images are scaled with fit_auto and the text is not clickable.
        RichText.fromHtml(ToolUtils.delHTMLTag(text))
            .autoFix(false)
            .singleLoad(false)
            .scaleType(ImageHolder.ScaleType.fit_auto)
            .clickable(false)
            .into(tv)
    }

    /**
     * A child of this page's type-4 question was answered: the tallies are updated, then the
     * next child opens, or after the last child the next question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnTopicItemSelectEvent(event: TopicItemSelectEvent) {
        // Every registered page receives each event; only the page whose position matches acts,
        // and only after its view is built.
        if (event.fatherPosition != position || !isInit) return
        val ref = Ref.ObjectRef<TakingExamActivity>()
        ref.element = activity as TakingExamActivity
        val vpTopic = requireView().findViewById<ViewPager>(R.id.vpTopic)
        // The step to the next child also waits 300 ms.
        if (vpTopic.currentItem < childFragments.size - 1) {
            Handler().postDelayed({ vpTopic.currentItem = vpTopic.currentItem + 1 }, 300)
        } else {
            Handler().postDelayed(ExercisesTopicOnTopicItemSelectEventRunnable(ref), 300)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A page without child questions shows its own number once it is visible.
        if (isVisibleToUser && isInit && activity is TakingExamActivity &&
            QuestionTools.getQuestionType(exam.type) != 4
        ) {
            val ref = Ref.ObjectRef<TakingExamActivity>()
            ref.element = activity as TakingExamActivity
            // Posted so that it runs after the current visibility change has been handled.
            Handler().post(ExercisesTopicSetChangeTipNumberRunnable(ref))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
    }

    companion object {
        /**
         * Companion values are shared by every page and stay until setStaticData is called again;
         * both start as "0".
         */
        private var subjectId = "0"
        private var batchNo = "0"

        /** The subject and batch every page of the paper saves its answers under. */
        fun setStaticData(subjectId: String, batchNo: String) {
            this.subjectId = subjectId
            this.batchNo = batchNo
        }
    }
}
