package com.bridalor.ykxtapp.fragments

import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespExerciseListEntity.DataBean.RecordsBean.ExamOptions
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import org.greenrobot.eventbus.EventBus

class MockExamFragment : BaseFragment() {
    private var curExamOptions: ArrayList<ExamOptions?>? = ArrayList()
    private var position = 0
    private var isInit = false
    private var adapter: SayRecyclerAdapter<ExamOptions?>? = null
    var mockType = 0
    var customeDialog: CustomWaitDialog? = null
    var isScore = false
    private var isNight = false
    var pictureAdapter: BaseRecyclerAdapter<String>? = null
    /**
     * Placeholder for an unselected multi-choice slot. It must stay whitespace for the trim below.
     */
    private var INIT_CHAR = ' '
    var userAnswer: Array<Char> = arrayOf()
    var pictureList = ArrayList<String>()

    override fun initView() {
        EventBus.getDefault().register(this)
        view!!.findViewById<RecyclerView>(R.id.answerRv).layoutManager = LinearLayoutManager(activity)
        customeDialog = CustomWaitDialog(activity)
        adapter = object : SayRecyclerAdapter<ExamOptions?>(
            curExamOptions,
            R.layout.item_mock_topic_answer,
            AdapterView.OnItemClickListener { _, _, index, _ ->
                if (mockType == 0 || mockType == 1 || mockType == 2) {
                    // After scoring, answers are frozen and taps do nothing.
                    if (isScore) {
                        return@OnItemClickListener
                    }
                    // A one-slot userAnswer marks a single-choice or judgment question. The chosen
                    // letter overwrites the slot, and every row is rebound so the previous choice
                    // is unstyled.
                    if (userAnswer.size == 1) {
                        //单选判断题类型
                        userAnswer[0] = curExamOptions!![index]!!.optionName.toCharArray()[0]
                        exam.userAnswer = "" + userAnswer[0]
                        adapter!!.notifyDataSetChanged()
                        view!!.findViewById<TextView>(R.id.mineAnswerTv).text = exam.userAnswer ?: ""
                    } else {
                        // In multi-choice, userAnswer has one slot per option, matched by adapter
                        // index. A slot holding INIT_CHAR is unselected, so a tap toggles between
                        // the option letter and INIT_CHAR.
                        if (userAnswer[index] == INIT_CHAR) {
                            //选中
                            userAnswer[index] = curExamOptions!![index]!!.optionName.toCharArray()[0]
                        } else {
                            //取消
                            userAnswer[index] = INIT_CHAR
                        }
                        // Example: slots ['A',' ','C',' '] give stringBuilder "AC" for display and
                        // stringBuilder1 "A,C,". The trim drops INIT_CHAR slots, which works only
                        // because INIT_CHAR is whitespace.
                        var stringBuilder = ""
                        var stringBuilder1 = ""
                        for (item in userAnswer) {
                            val curStr = item.toString().trim()
                            if (curStr.isNotEmpty()) {
                                stringBuilder += curStr
                                stringBuilder1 = stringBuilder1 + curStr + ","
                            }
                        }
                        // The trailing comma is cut, so the example stores "A,C". With nothing
                        // selected, stringBuilder1 is empty and "" is stored.
                        exam.userAnswer =
                            (if (stringBuilder1.contains(",")) stringBuilder1.substring(
                                0,
                                stringBuilder1.length - 1
                            ) else stringBuilder1)
                        // The non-empty payload makes onBindViewHolder take its restyle-only
                        // branch, so the option WebView is not reloaded on each toggle.
                        adapter!!.notifyItemChanged(index, 2131297643)
                        view!!.findViewById<TextView>(R.id.mineAnswerTv).text = stringBuilder
                    }
                    // The score is set only when isCorrect() returns 1, and a fractional score is
                    // truncated, e.g. 2.5 becomes "2". A null score gives "0".
                    if (isCorrect() == 1) {
                        //回答正确
                        exam.answerScore =
                            (if (exam.score != null) exam.score.toDouble().toInt() else 0).toString()
                    }
                    // The status is recomputed after every tap, so unselecting a multi-choice
                    // option can change it again.
                    exam.status = isCorrect().toString()
                    // Only single-answer questions auto-advance, after 300 ms so the highlight is
                    // visible first. Multi-choice waits for more taps. The cast requires the host
                    // to be MockTakingExamActivity.
                    if (userAnswer.size == 1) {
                        val takingExamActivity = activity as MockTakingExamActivity
                        Handler().postDelayed({
                            takingExamActivity.OnItemClickRunnable(takingExamActivity).run()
                        }, 300)
                    }
                }
            }) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?, model: ExamOptions?,
                position: Int,
                payloads: List<Any>
            ) {
                // An empty payload means a full bind, which loads the text and description. A
                // non-empty payload is handled only in mockType 0, 1 and 2 and changes colours
                // alone.
                if (payloads.isEmpty()) {
                    // Long presses on the description WebView are consumed, so no selection menu
                    // appears.
                    holder?.text(R.id.topic_answerTv, model!!.optionName)
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setOnLongClickListener { true }
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundColor(ContextCompat.getColor(activity!!,R.color.color_f1f0ee))
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).setBackgroundResource(R.color.color_f1f0ee)
                    (holder?.findViewById<View>(R.id.topic_answerDesTv) as WebView).loadDataWithBaseURL(null, model!!.optionDescribe,"text/html", "utf-8", null)
                    // The chosen answer is styled before the correct one, so an option that is
                    // both ends up in the correct-answer colour.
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
                        // Night mode applies only to mockType 1. In a full bind it recolours only
                        // the row, not the WebView background.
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
                        // The stroke drawable is reapplied each time, so a reused holder loses any
                        // earlier solid styling.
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
        val statusLayoutManager = LinearLayoutManager(activity)
        statusLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view!!.findViewById<RecyclerView>(R.id.pictureRl).layoutManager = statusLayoutManager
        val statusBottomLayoutManager = LinearLayoutManager(activity)
        statusBottomLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view!!.findViewById<RecyclerView>(R.id.pictureBottomRl).layoutManager = statusBottomLayoutManager
        // The item bind is empty, so rows show only the layout as inflated.
        pictureAdapter =
            object : BaseRecyclerAdapter<String>(pictureList, R.layout.item_mock_exam_upload, null) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                }
            }
        // One adapter backs both picture lists, so both always show the same pictureList.
        view!!.findViewById<RecyclerView>(R.id.pictureRl).adapter = pictureAdapter
        view!!.findViewById<RecyclerView>(R.id.pictureBottomRl).adapter = pictureAdapter
        // Set last, so isInit is true only once all views and adapters exist.
        isInit = true
    }
}
