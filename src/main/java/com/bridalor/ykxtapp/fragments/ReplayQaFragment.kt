/*
 * Shows replayed question-and-answer messages in a vertical RecyclerView, where each row holds one
 * question and a nested RecyclerView of its answers. initView builds the outer adapter over the
 * shared list field. onQuestion, onQa and clearQa later change that same list and call refresh on
 * the adapter, each inside runOnUiThread. Only questions whose isPublish equals 1 are ever added,
 * and answers are styled by userRole with colors, a grey prefix and, for two role groups, a
 * rounded badge over the role word. initView has to run before onQuestion, which asserts that the
 * adapter is non-null.
 */
package com.bridalor.ykxtapp.fragments

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayAnswerMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.emoji.EmojiUtil
import com.bridalor.ykxtapp.views.RoundBackgroundColorSpan
import java.util.TreeSet

/**
 * Implements AdapterView.OnItemClickListener so the fragment itself can be passed as the outer
 * adapter's listener in initView.
 */
class ReplayQaFragment : BaseFragment(), AdapterView.OnItemClickListener {
    override fun initImmersionBar() {
    }

    /**
     * The layout returned here must contain qaRv, which initView looks up through requireView.
     */
    override fun getContentView(): Int {
        return R.layout.fragment_replay_qa
    }

    override fun initView() {
        // requireView throws if the fragment's view does not exist yet, so this only works once
        // the layout from getContentView has been created.
        requireView().findViewById<RecyclerView>(R.id.qaRv).layoutManager = LinearLayoutManager(activity)
        // The adapter is built over the list field itself, with this fragment as its item
        // listener, so the later mutations of list are what refresh hands back to it.
        adapter =
            object : BaseRecyclerAdapter<ReplayQAMsg>(list, R.layout.item_live_qa, this) {
                override fun onBindViewHolder(holder: SmartViewHolder, model: ReplayQAMsg, position: Int) {
                    // Only the first row shows lineView; because holders are reused, the else
                    // branch must hide it again on every other row.
                    if (position == 0) {
                        holder.findViewById(R.id.lineView).visibility = View.VISIBLE
                    } else {
                        holder.findViewById(R.id.lineView).visibility = View.GONE
                    }
                    // A null or empty avatar URL falls back to the bundled default drawable, and
                    // both branches load into headerIv so a reused row never keeps an older image.
                    if (model.replayQuestionMsg?.questionUserAvatar != null && model.replayQuestionMsg.questionUserAvatar.isNotEmpty()) {
                        GlideImageLoader().displayCircleCrop(
                            activity,
                            model.replayQuestionMsg.questionUserAvatar,
                            holder.findViewById(R.id.headerIv) as ImageView
                        )
                    } else {
                        GlideImageLoader().displayCircleCrop(
                            activity,
                            R.drawable.icon_user_default,
                            holder.findViewById(R.id.headerIv) as ImageView
                        )
                    }

                    // The text is name, then the fixed label, then content; for name "ab" and
                    // content "hi" it reads "ab提问：hi", and the grey span covers 0..2 (the name
                    // only), so the label and content keep the TextView's own color.
                    val questionSpannable = SpannableString(
                        model.replayQuestionMsg.questionUserName + "提问：" + model.replayQuestionMsg
                            .content
                    )

                    //spannable颜色跨度
                    val span = ForegroundColorSpan(
                        Color.parseColor("#999999")
                    )

                    //设置颜色
                    questionSpannable.setSpan(
                        span,
                        0,
                        model.replayQuestionMsg.questionUserName.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    (holder.findViewById(R.id.questionTv) as TextView).text = questionSpannable

                    (holder.findViewById(R.id.answerRl) as RecyclerView).layoutManager =
                        LinearLayoutManager(activity)
                    // When answers are null or empty, the elvis branch sets the nested adapter to
                    // null so a reused row does not keep the previous question's answers;
                    // otherwise a fresh adapter is built over that answer list with no item
                    // listener.
                    model.replayAnswerMsgs?.takeIf { it.isNotEmpty() }?.let {
                        (holder.findViewById(R.id.answerRl) as RecyclerView).adapter =
                            object : BaseRecyclerAdapter<ReplayAnswerMsg>(
                                it, R.layout.item_live_answer,
                                null
                            ) {
                                // Inside this block holder, model and position refer to the answer
                                // row, shadowing the outer question row's parameters of the same
                                // names.
                                override fun onBindViewHolder(
                                    holder: SmartViewHolder,
                                    model: ReplayAnswerMsg,
                                    position: Int
                                ) {
                                    // Uses the same avatar fallback as the question row, loading
                                    // into headerAnswerIv so the image is always replaced on
                                    // reuse.
                                    if (model.userAvatar != null && model.userAvatar.isNotEmpty()) {
                                        GlideImageLoader().displayCircleCrop(
                                            activity,
                                            model.userAvatar,
                                            holder.findViewById(R.id.headerAnswerIv) as ImageView
                                        )
                                    } else {
                                        GlideImageLoader().displayCircleCrop(
                                            activity,
                                            R.drawable.icon_user_default,
                                            holder.findViewById(R.id.headerAnswerIv) as ImageView
                                        )
                                    }
                                    // A null role skips all role styling: no text color is set,
                                    // only the name is grey, and the text is set without going
                                    // through EmojiUtil.parseFaceMsg.
                                    if (model.userRole != null) {
                                        // This is the first role group; the whole answer text
                                        // takes color_00c290, and the grey span below then
                                        // overrides that color on the prefix.
                                        if (model.userRole == "publisher" || model.userRole == "presenter") { // 讲师
                                            (holder.findViewById(R.id.answerTv) as TextView)
                                                .setTextColor(
                                                    ContextCompat.getColor(
                                                        activity!!,
                                                        R.color.color_00c290
                                                    )
                                                )
                                            // For userName "ab" the prefix "ab讲师回答：" has length 7,
                                            // so grey covers 0..7 (name, role word and label),
                                            // while the content keeps color_00c290.
                                            val questionSpannable2 =
                                                SpannableString(model.userName + "讲师回答：" + model.content)
                                            val span2 = ForegroundColorSpan(Color.parseColor("#ff999999"))
                                            questionSpannable2.setSpan(
                                                span2,
                                                0,
                                                (model.userName + "讲师回答：").length,
                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            // 画笔类型
                                            val paintStyle = Paint.Style.FILL
                                            // 画笔颜色
                                            val fillColor = Color.parseColor("#ffffff")
                                            // 矩形背景颜色
                                            val bgColor = Color.parseColor("#00c290")
                                            // 文字大小
                                            val textSize = ToolUtils.dip2px(activity!!, 10f)
                                            // 背景padding距离
                                            val rect1Padding = 4
                                            val rect2Padding = 0
                                            // 矩形TL距离
                                            val rectTL = 8
                                            val rectTR = 8
                                            // 矩形BL距离
                                            val rectBL = 4
                                            val rectBR = 4
                                            // All the values above are passed to
                                            // RoundBackgroundColorSpan in exactly this order; only
                                            // textSize goes through ToolUtils.dip2px, and the
                                            // paddings and corner values are raw ints.
                                            val paletteSpan = RoundBackgroundColorSpan(
                                                paintStyle,
                                                fillColor,
                                                bgColor,
                                                textSize,
                                                rect1Padding,
                                                rect2Padding,
                                                rectTL,
                                                rectTR,
                                                rectBL,
                                                rectBR
                                            )
                                            // The badge runs from the end of the name to the end
                                            // of the two role characters; for "ab" that is 2..4,
                                            // exactly "讲师", which lies inside the grey span's
                                            // range.
                                            questionSpannable2.setSpan(
                                                paletteSpan,
                                                model.userName.length,
                                                (model.userName + "讲师").length,
                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            (holder.findViewById(R.id.answerTv) as TextView).text =
                                                EmojiUtil.parseFaceMsg(activity, questionSpannable2)
                                        } else if (model.userRole == "teacher" || model.userRole == "assistant" || model.userRole == "4") {
                                            (holder.findViewById(R.id.answerTv) as TextView)
                                                .setTextColor(
                                                    ContextCompat.getColor(
                                                        activity!!,
                                                        R.color.color_ff9b00
                                                    )
                                                )
                                            // This is the second role group, matched by "teacher",
                                            // "assistant" or the literal "4"; it mirrors the first
                                            // branch using color_ff9b00, the 助教 label and an
                                            // #ff9b00 badge.
                                            val questionSpannable2 =
                                                SpannableString(model.userName + "助教回答：" + model.content)
                                            val span2 = ForegroundColorSpan(Color.parseColor("#ff999999"))
                                            questionSpannable2.setSpan(
                                                span2,
                                                0,
                                                (model.userName + "助教回答：").length,
                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            // 画笔类型
                                            val paintStyle = Paint.Style.FILL
                                            // 画笔颜色
                                            val fillColor = Color.parseColor("#ffffff")
                                            // 矩形背景颜色
                                            val bgColor = Color.parseColor("#ff9b00")
                                            // 文字大小
                                            val textSize = ToolUtils.dip2px(activity!!, 10f)
                                            // 背景padding距离
                                            val rect1Padding = 4
                                            val rect2Padding = 0
                                            // 矩形TL距离
                                            val rectTL = 8
                                            val rectTR = 8
                                            // 矩形BL距离
                                            val rectBL = 4
                                            val rectBR = 4
                                            val paletteSpan = RoundBackgroundColorSpan(
                                                paintStyle,
                                                fillColor,
                                                bgColor,
                                                textSize,
                                                rect1Padding,
                                                rect2Padding,
                                                rectTL,
                                                rectTR,
                                                rectBL,
                                                rectBR
                                            )
                                            // For "ab" the badge again covers 2..4, here the
                                            // characters "助教", and the styled spannable is then
                                            // passed to EmojiUtil.parseFaceMsg like the first
                                            // branch.
                                            questionSpannable2.setSpan(
                                                paletteSpan,
                                                model.userName.length,
                                                (model.userName + "助教").length,
                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            (holder.findViewById(R.id.answerTv) as TextView).text =
                                                EmojiUtil.parseFaceMsg(activity, questionSpannable2)
                                        } else {
                                            (holder.findViewById(R.id.answerTv) as TextView)
                                                .setTextColor(
                                                    ContextCompat.getColor(
                                                        activity!!,
                                                        R.color.color_1A1A1A
                                                    )
                                                )
                                            // Any other non-null role gets color_1A1A1A text and
                                            // no badge; grey covers only the name, 0..2 for "ab",
                                            // so the label "回答：" stays in the text color.
                                            val questionSpannable2 =
                                                SpannableString(model.userName + "回答：" + model.content)
                                            val span2 = ForegroundColorSpan(Color.parseColor("#ff999999"))
                                            questionSpannable2.setSpan(
                                                span2,
                                                0,
                                                model.userName.length,
                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                            )
                                            (holder.findViewById(R.id.answerTv) as TextView).text =
                                                EmojiUtil.parseFaceMsg(activity, questionSpannable2)
                                        }
                                    } else {
                                        // This null-role path uses SPAN_EXCLUSIVE_EXCLUSIVE, like
                                        // the question row, while the role branches use
                                        // SPAN_INCLUSIVE_EXCLUSIVE.
                                        val questionSpannable2 =
                                            SpannableString(model.userName + "回答：" + model.content)
                                        questionSpannable2.setSpan(
                                            ForegroundColorSpan(Color.parseColor("#999999")),
                                            0,
                                            model.userName.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        (holder.findViewById(R.id.answerTv) as TextView)
                                            .text = questionSpannable2
                                    }
                                }
                            }
                    }
                        ?: kotlin.run { (holder.findViewById(R.id.answerRl) as RecyclerView).adapter = null }
                }

            }
        // The adapter is attached only after it is fully built; onQuestion, onQa and clearQa reach
        // it afterwards through the adapter field.
        requireView().findViewById<RecyclerView>(R.id.qaRv).adapter = adapter
    }

    /**
     * The outer adapter receives this fragment as its listener, but the body is empty, so
     * selecting a row has no effect here.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun onClick(p0: View?) {
        // The when has no branches, so every click id falls through without effect.
        when (p0?.id) {

        }
    }

    /**
     * Shared backing list: the outer adapter is built over it, and every update path mutates it
     * before calling refresh. It only ever holds questions whose isPublish is 1.
     */
    private var list: MutableList<ReplayQAMsg> = ArrayList()
    /**
     * Stays null until initView runs; onQuestion dereferences it with !!, onQa uses a safe call,
     * and clearQa checks it first.
     */
    private var adapter: BaseRecyclerAdapter<ReplayQAMsg>? = null

    /**
     * Replaces all shown questions with the published ones from the given set.
     */
    fun onQuestion(questions: TreeSet<ReplayQAMsg>) {
        // The work is posted to the UI thread because list and the adapter are touched here; if
        // the fragment has no activity, the call is dropped and nothing changes.
        activity?.runOnUiThread {
            // Clearing first makes this a full replacement, not a merge with anything onQa
            // appended earlier.
            list.clear()
            val treeSet: TreeSet<ReplayQAMsg> = questions
            if (treeSet.isNotEmpty()) {
                // Iteration follows the TreeSet's ordering, so rows keep the set's sorted order;
                // for three questions with isPublish 1, 0 and 1, the first and third are kept, in
                // that order.
                val iterator = treeSet.iterator()
                while (iterator.hasNext()) {
                    val msg = iterator.next()
                    if (msg.replayQuestionMsg.isPublish == 1) {
                        list.add(msg)
                    }
                }
            }
            // Refresh runs even for an empty set, which leaves the view empty; the !! throws if
            // initView has not yet assigned adapter.
            this.adapter!!.refresh(list)
        }
    }

    /**
     * One question from RePlayActivity's replay listener (the SDK's list form): added after the
     * shown ones when published, as onQuestion keeps them.
     */
    fun onQa(question: ReplayQAMsg) {
        activity?.runOnUiThread {
            // The safe call treats a null replayQuestionMsg as unpublished. The question is
            // appended with no check against entries already in list, and nothing is refreshed
            // while adapter is still null.
            if (question.replayQuestionMsg?.isPublish == 1) {
                list.add(question)
                adapter?.refresh(list)
            }
        }
    }

    /**
     * Empties the shown questions, again posted through runOnUiThread and dropped when there is no
     * activity.
     */
    fun clearQa() {
        activity?.runOnUiThread {
            // The list is only cleared once the adapter exists, so before initView any entries
            // already in list stay where they are.
            if (adapter != null) {
                list.clear()
                adapter!!.refresh(list)
            }
        }
    }

}
