/*
 * Shows a live session's questions and their answers as a nested list, where each question row
 * holds its own inner list of answers. The push callbacks onQuestion, onAnswer and
 * onPublishQuestion move to the UI thread and update two shared lists. They then refresh the outer
 * adapter and scroll to the last row. allList keeps every question received, while list holds only
 * the rows on screen, and listAddData keeps any question id from appearing twice in list. Rows
 * added before initView runs still appear, because the adapter is later built over the same list
 * object.
 */
package com.bridalor.ykxtapp.fragments

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.OnLineQaBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.emoji.EmojiUtil
import com.bridalor.ykxtapp.views.RoundBackgroundColorSpan

class LiveQaFragment : BaseFragment(),AdapterView.OnItemClickListener {
    /**
     * Outer adapter over list. It is null until initView builds it, so the callbacks use a safe
     * call or a null check before refreshing.
     */
    private var adapter: BaseRecyclerAdapter<OnLineQaBean>?=null
    /**
     * Rows currently displayed, in arrival order. The callbacks only add to it through
     * listAddData, which skips a question id that is already present.
     */
    private var list: MutableList<OnLineQaBean> = ArrayList()
    /**
     * 全部的问题
     */
    private val allList: MutableList<Question> = ArrayList()
    /**
     * Reassigned on every outer bind, so it holds only the answer adapter of the question row
     * bound most recently.
     */
    private var answerAdapter:BaseRecyclerAdapter<Answer>?=null
    override fun getContentView(): Int = R.layout.fragment_online_qa
    override fun initData() {

    }

    override fun onClick(p0: View?) {
        when(p0?.id) {
        }
    }

    override fun initView() {
        // view!! requires the fragment's view to exist already, so this must run after the layout
        // from getContentView is inflated.
        view!!.findViewById<RecyclerView>(R.id.qaRv).layoutManager=LinearLayoutManager(activity)
        adapter=object :BaseRecyclerAdapter<OnLineQaBean>(list,R.layout.item_live_qa,this){
            override fun onBindViewHolder(holder: SmartViewHolder?, itemData: OnLineQaBean?, position: Int) {
                //分割线
                if (position==0){
                    // Only position 0 shows the divider. Every other position hides it, so a
                    // recycled holder gets its visibility reset in both directions.
                    holder!!.findViewById<View>(R.id.lineView).visibility=View.VISIBLE
                }else{
                    holder!!.findViewById<View>(R.id.lineView).visibility=View.GONE
                }
                GlideImageLoader().displayCircleCrop(this@LiveQaFragment.activity,itemData!!.question.userAvatar,holder.findViewById(R.id.headerIv) as ImageView)
                // The text is the asker's name, a fixed ask label, then the content. For the name
                // "Amy", the grey span covers characters 0 to 3, and the label and content keep
                // the TextView's own colour.
                val sp: Spannable = SpannableString(itemData.question.questionUserName+"提问："+itemData.question.content)
                val span = ForegroundColorSpan(Color.parseColor("#999999"))
                sp.setSpan(span, 0, itemData.question.questionUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                (holder.findViewById(R.id.questionTv) as TextView).text = sp
                val answerRv=holder.findViewById(R.id.answerRl) as RecyclerView
                // A new LinearLayoutManager is set on the inner answer list on every bind of the
                // row.
                answerRv.layoutManager = LinearLayoutManager(this@LiveQaFragment.activity)
                if (itemData.answerList != null) {
                    // The inner adapter binds directly to the bean's answerList object. Answers
                    // that onAnswer appends to it show up when the outer refresh rebinds this row.
                    answerAdapter=object :BaseRecyclerAdapter<Answer>(itemData.answerList,R.layout.item_live_answer,null){
                        override fun onBindViewHolder(itemHolder: SmartViewHolder?, itemData: Answer?, position: Int) {
                            GlideImageLoader().displayCircleCrop(this@LiveQaFragment.activity,itemData!!.userAvatar,itemHolder!!.findViewById(R.id.headerAnswerIv) as ImageView)
                            // userRole picks the style. Publisher and presenter get one badge
                            // colour, teacher and assistant another, and any other role gets plain
                            // text. A null role gets plain text with no colour change and no emoji
                            // parsing.
                            if (itemData.userRole!=null){
                                if (itemData.userRole=="publisher"||itemData.userRole=="presenter"){
                                    (itemHolder.findViewById(R.id.answerTv) as TextView).setTextColor(ContextCompat.getColor(this@LiveQaFragment.activity!!,R.color.color_00c290))
                                    val sp: Spannable = SpannableString(itemData.answerUserName+"讲师回答："+itemData.content)
                                    val span = ForegroundColorSpan(Color.parseColor("#ff999999"))
                                    // The grey span covers the name plus the whole label. For the
                                    // name "Li", "Li讲师回答：" has length 7, so grey runs from 0 to 7.
                                    sp.setSpan(span, 0, (itemData.answerUserName+"讲师回答：").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    val rbcs = RoundBackgroundColorSpan(Paint.Style.FILL,
                                            Color.parseColor("#ffffff"),
                                            Color.parseColor("#00c290"),
                                            ToolUtils.dip2px(this@LiveQaFragment.activity!!,10f), 4, 0, 8, 8, 4, 4)
                                    // The rounded badge covers only the two role characters after
                                    // the name. For "Li" that is the range 2 to 4.
                                    sp.setSpan(rbcs, itemData.answerUserName.length, (itemData.answerUserName+"讲师").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    (itemHolder.findViewById(R.id.answerTv) as TextView).text =EmojiUtil.parseFaceMsg(this@LiveQaFragment.activity, sp)
                                }else if (itemData.userRole=="teacher"||itemData.userRole=="assistant"){
                                    (itemHolder.findViewById(R.id.answerTv) as TextView).setTextColor(ContextCompat.getColor(this@LiveQaFragment.activity!!,R.color.color_ff9b00))
                                    val sp: Spannable = SpannableString(itemData.answerUserName+"助教回答："+itemData.content)
                                    val span = ForegroundColorSpan(Color.parseColor("#ff999999"))
                                    sp.setSpan(span, 0, (itemData.answerUserName+"助教回答：").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    val rbcs = RoundBackgroundColorSpan(Paint.Style.FILL,
                                            Color.parseColor("#ffffff"),
                                            Color.parseColor("#ff9b00"),
                                            ToolUtils.dip2px(this@LiveQaFragment.activity!!,10f), 4, 0, 8, 8, 4, 4)
                                    // Same layout as the publisher branch: with the name "Li", the
                                    // badge spans 2 to 4, and the grey span set above spans 0 to
                                    // 7.
                                    sp.setSpan(rbcs, itemData.answerUserName.length, (itemData.answerUserName+"助教").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    (itemHolder.findViewById(R.id.answerTv) as TextView).text =EmojiUtil.parseFaceMsg(this@LiveQaFragment.activity, sp)
                                }else{
                                    (itemHolder.findViewById(R.id.answerTv) as TextView).setTextColor(ContextCompat.getColor(this@LiveQaFragment.activity!!,R.color.color_1A1A1A))
                                    val sp: Spannable = SpannableString(itemData.answerUserName+"回答："+itemData.content)
                                    val span = ForegroundColorSpan(Color.parseColor("#ff999999"))
                                    // Only the name is grey here. The label and content take the
                                    // text colour set just above.
                                    sp.setSpan(span, 0, itemData.answerUserName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    (itemHolder.findViewById(R.id.answerTv) as TextView).text =EmojiUtil.parseFaceMsg(this@LiveQaFragment.activity, sp)
                                }
                            }else{
                                // With no role, no text colour is set on this bind, and the text
                                // is assigned without passing through EmojiUtil.
                                val sp: Spannable = SpannableString(itemData.answerUserName+"回答："+itemData.content)
                                val span = ForegroundColorSpan(Color.parseColor("#999999"))
                                sp.setSpan(span, 0, itemData.answerUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                (itemHolder.findViewById(R.id.answerTv) as TextView).text = sp
                            }
                        }

                    }
                    answerRv.adapter=answerAdapter
                }else{
                    // A question with no answers clears the inner adapter, so a reused row does
                    // not keep the answers of the question it showed before.
                    answerRv.adapter=null
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.qaRv).adapter=adapter
    }

    override fun initListener() {
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

    }

    override fun initImmersionBar() {
    }

    /**
     * 回答问题通知
     */
    fun onAnswer(answer: Answer?) {
        // Callbacks may arrive off the main thread. All list changes and adapter calls run inside
        // runOnUiThread, on the same thread as binding.
        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                var hasData =false
                for (i in list) {
                    // Matching is by question id, and every row whose question has that id
                    // receives the answer.
                    if (answer!!.questionId == i.question.id) {
                        hasData =true
                        // A null or empty answer list is replaced with a new ArrayList before the
                        // answer is appended.
                        if (i.answerList == null || i.answerList.isEmpty()) {
                            i.answerList = ArrayList()
                        }
                        var hasAnswer =false
                        for (j in i.answerList) {
                            // An answer counts as already present only when both its content and
                            // its receiveTime equal those of an existing answer.
                            if (answer.content == j.content && j.receiveTime == answer.receiveTime) {
                                hasAnswer =true
                            }
                        }
                        if (!hasAnswer) {
                            i.answerList.add(answer)
                        }
                    }
                }
                // The answer belongs to a question that is not displayed yet, for example an
                // unpublished one asked by someone else. The question is found in allList and
                // added as a new row that already holds this answer, which makes it visible.
                if (!hasData) {
                    for (i in allList) {
                        if (answer!!.questionId == i.id) {
                            val onLineQaBean =OnLineQaBean()
                            onLineQaBean.question = i
                            onLineQaBean.answerList = ArrayList()
                            onLineQaBean.answerList.add(answer)
                            listAddData(onLineQaBean)
                        }
                    }
                }
                adapter?.refresh(list)
                // Scrolls to the last row after the refresh so the newest entry is in view.
                view?.findViewById<RecyclerView>(R.id.qaRv)?.scrollToPosition(list.size -1)
            }
        })
    }

    /**
     * 提问通知
     */
    fun onQuestion(p0: Question?) {
        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                var hasData =false
                // Duplicate detection is by question id, so a repeated push of the same question
                // changes nothing.
                if (allList != null && !allList.isEmpty()) {
                    for (i in allList) {
                        if (i.id == p0!!.id) {
                            hasData =true
                        }
                    }
                }
                if (!hasData) {
                    // Every new question is recorded here, even if it is never shown, so that a
                    // later publish or answer can find it by id.
                    allList.add(p0!!)
                    if (p0 != null) {
                        val onLineQaBean =OnLineQaBean()
                        onLineQaBean.question = p0
                        // An isPublish value of 1 shows the question to everyone. Otherwise it is
                        // shown only when the asker's id equals the id of DWLive's current viewer.
                        if (p0.isPublish == 1) {
                            listAddData(onLineQaBean)
                        } else {
                            if (onLineQaBean.question.questionUserId == DWLive.getInstance().viewer.id) {
                                listAddData(onLineQaBean)
                            }
                        }
                        if (adapter != null) {
                            adapter!!.refresh(list)
                            view!!.findViewById<RecyclerView>(R.id.qaRv).scrollToPosition(list.size -1)
                        }
                    }
                }
            }
        })
    }

    /**
     * 发布问答通知
     */
    fun onPublishQuestion(p0: String?) {
        // Marks the matching question in allList as published and adds it as a row. If the asker's
        // own row is already in list, listAddData's id check stops it from being added twice.
        if (allList != null) {
            activity!!.runOnUiThread(object : Runnable {
                override fun run() {
                    for (i in allList.indices) {
                        if (allList[i].id == p0) {
                            allList[i].isPublish = 1
                            val answer =OnLineQaBean()
                            answer.question = allList[i]
                            listAddData(answer)
                        }
                    }
                    adapter?.refresh(list)
                    view?.findViewById<RecyclerView>(R.id.qaRv)?.scrollToPosition(list.size -1)
                }
            })
        }
    }

    /**
     * Appends a row unless one with the same question id already exists, using a linear scan of
     * list. This method does not refresh the adapter; callers refresh it afterwards.
     */
    fun listAddData(onLineQa: OnLineQaBean) {
        var hasData =false
        if (list!=null) {
            if (!list.isEmpty()) {
                for (i in list) {
                    // A bean whose question is null never matches, so it is always appended.
                    if (onLineQa.question!=null&& onLineQa.question.id == i.question.id) {
                        hasData =true
                    }
                }
            }
        }
        if (!hasData) {
            list.add(onLineQa)
        }
    }

}
