/*
 * Shows replay chat messages in a RecyclerView and keeps a tappable "N new messages" badge for
 * messages that arrive while the reader is scrolled away from the bottom. Callers pass the whole
 * message list to addChat, which keeps only entries whose status is "0" in chatList and refreshes
 * the adapter; onBindViewHolder then builds each row as one styled span string chosen by gift
 * token or user role. The scroll listener, the badge click and addChat all read and reset the
 * shared newMessageNum and the badge visibility. initView must run first, because addChat and
 * clearChat do nothing while adapter is still null.
 */
package com.bridalor.ykxtapp.fragments

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.emoji.EmojiUtil
import com.bridalor.ykxtapp.views.RoundBackgroundColorSpan

// 回放聊天
class ReplayLiveFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Created in initView; addChat and clearChat check it for null so that calls arriving before
     * the view exists are dropped.
     */
    private var adapter: BaseRecyclerAdapter<ReplayChatMsg>? = null
    /**
     * The same list instance backs the adapter; addChat and clearChat clear and refill it in place
     * and then hand it back through refresh.
     */
    private var chatList = ArrayList<ReplayChatMsg>()
    /**
     * Count shown in the newMessageTv badge; it is reset to 0 whenever the list is shown at its
     * last item.
     */
    var newMessageNum = 0

    override fun initImmersionBar() {

    }

    override fun getContentView(): Int {
        return R.layout.fragment_replay_chat
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.videoRv).layoutManager = linearLayoutManager
        adapter = object : BaseRecyclerAdapter<ReplayChatMsg>(chatList, R.layout.item_live_chat, this) {

            override fun onBindViewHolder(holder: SmartViewHolder?, model: ReplayChatMsg?, position: Int) {
                // Gift rows need a non-null userCustomMark and content starting with the gift
                // prefix; known gift tokens are replaced with readable phrases. model!! throws if
                // the adapter ever passes a null item.
                if (null != model!!.userCustomMark && model.content.startsWith("[*aa#")) {
                    val sp = SpannableString(
                        model.userName + model.content.replace(
                            "[*aa#_11]",
                            "给老师送了小星星x1"
                        ).replace("[*aa#_12]", "给老师送了康乃馨x1")
                            .replace("[*aa#_13]", "给老师送了鼓掌x1").replace("[*aa#_14]", "给老师送了爱心x1")
                            .replace("[*aa#_21]", "给老师送了棒棒糖x1").trim()
                    )
                    val mNickNameTextColor = ForegroundColorSpan(Color.parseColor("#ff999999"))
                    // Only the nickname is grayed here, because the gift text follows the name
                    // directly with no separator.
                    sp.setSpan(mNickNameTextColor, 0, model.userName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    (holder?.findViewById<View>(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(activity, sp)
                    // Gift rows hide the avatar and return early, so no image load is started for
                    // them.
                    holder?.findViewById<View>(R.id.iconImg)?.visibility = View.GONE
                    return
                } else {
                    // Holders are recycled, so an icon hidden by an earlier gift row has to be
                    // shown again here.
                    holder?.findViewById<View>(R.id.iconImg)?.visibility = View.VISIBLE
                    when (model.userRole) {
                        "publisher", "presenter" -> {
                            (holder?.findViewById<View>(R.id.itemTitleTv) as TextView)
                                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_00c290))
                            // name + 讲师 + + content
                            val sp = SpannableString(model.userName + "讲师：" + model.content)
                            val mNickNameTextColor = ForegroundColorSpan(Color.parseColor("#ff999999"))
                            // The gray color covers name, label and colon; for a two-character
                            // name the range is 0 to 5.
                            sp.setSpan(
                                mNickNameTextColor,
                                0,
                                (model.userName + "讲师：").length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            // 圆形背景span
                            val span1 = RoundBackgroundColorSpan(
                                Paint.Style.FILL, Color.parseColor("#ffffff"), Color.parseColor("#00c290"),
                                ToolUtils.dip2px(activity!!, 10f), 4, 0, 8, 8, 4, 4
                            )
                            // The rounded badge covers only the label itself, from the end of the
                            // name up to the colon; for a two-character name that is 2 to 4, so
                            // the colon stays outside the badge.
                            sp.setSpan(
                                span1,
                                model.userName.length,
                                (model.userName + "讲师").length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            (holder?.findViewById<View>(R.id.itemTitleTv) as TextView).text =
                                EmojiUtil.parseFaceMsg(activity, sp)
                        }
                        "teacher", "assistant", "4" -> {
                            (holder?.findViewById<View>(R.id.itemTitleTv) as TextView)
                                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff9b00))
                            // "teacher", "assistant" and "4" share the assistant label and the
                            // orange badge, built the same way as the presenter row.
                            val sp = SpannableString(model.userName + "助教：" + model.content)
                            val mNickNameTextColor = ForegroundColorSpan(Color.parseColor("#ff999999"))
                            sp.setSpan(
                                mNickNameTextColor,
                                0,
                                (model.userName + "助教：").length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            // 圆形背景span
                            val span1 = RoundBackgroundColorSpan(
                                Paint.Style.FILL, Color.parseColor("#ffffff"), Color.parseColor("#ff9b00"),
                                ToolUtils.dip2px(activity!!, 10f), 4, 0, 8, 8, 4, 4
                            )
                            // As above, the badge spans only the label and not the colon that
                            // follows it.
                            sp.setSpan(
                                span1, model.userName.length, (model.userName + "助教").length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            (holder?.findViewById<View>(R.id.itemTitleTv) as TextView).text =
                                EmojiUtil.parseFaceMsg(activity, sp)
                        }
                        else -> {
                            (holder?.findViewById<View>(R.id.itemTitleTv) as TextView)
                                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                            // Rows from every other role get no role badge, just the name followed
                            // by a full-width colon.
                            val sp = SpannableString(model.userName + "：" + model.content)
                            val mNickNameTextColor = ForegroundColorSpan(Color.parseColor("#ff999999"))
                            // Only the name is grayed here; the colon and the message keep the
                            // default text color set just above.
                            sp.setSpan(mNickNameTextColor, 0, model.userName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById<View>(R.id.itemTitleTv) as TextView).text =
                                EmojiUtil.parseFaceMsg(activity, sp)
                        }
                    }
                }

                // An empty or missing avatar URL falls back to the bundled default icon, which is
                // cropped into a circle the same way.
                if (null != model.avatar && model.avatar.isNotEmpty()) {
                    GlideImageLoader().displayCircleCrop(activity, model.avatar, holder!!.findViewById<View>(R.id.iconImg) as ImageView)
                } else {
                    GlideImageLoader().displayCircleCrop(
                        activity,
                        R.drawable.icon_user_default,
                        holder!!.findViewById<View>(R.id.iconImg) as ImageView
                    )
                }
            }
        }
        // Assigned after the layout manager so the list can lay out as soon as items are added.
        requireView().findViewById<RecyclerView>(R.id.videoRv).adapter = adapter
    }

    override fun initData() {

    }

    override fun initListener() {
        // Clicks on the badge are routed to onClick below.
        requireView().findViewById<TextView>(R.id.newMessageTv).setOnClickListener(this)

        requireView().findViewById<RecyclerView>(R.id.videoRv).setOnTouchListener(object : View.OnTouchListener {
            // p1!! throws if the event is null.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1!!.action) {
                    // 手指按下
                    MotionEvent.ACTION_DOWN -> {
                        // ACTION_DOWN and ACTION_MOVE set the flag, and ACTION_UP clears it, so it
                        // is true while a finger is on the list.
                        touchFlag = true
                    }
                    // 手指离开屏幕
                    MotionEvent.ACTION_UP -> {
                        touchFlag = false
                    }
                    // 滑动
                    MotionEvent.ACTION_MOVE -> {
                        touchFlag = true
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and flings normally.
                return false
            }
        })

        requireView().findViewById<RecyclerView>(R.id.videoRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once a scroll or fling
                // has come to rest.
                if (newState == 0) {
                    // 已滚动到底部
                    if (!requireView().findViewById<RecyclerView>(R.id.videoRv).canScrollVertically(1)) {
                        requireView().findViewById<TextView>(R.id.newMessageTv).visibility = View.GONE
                        // Reaching the bottom by hand counts as having read every pending message.
                        newMessageNum = 0
                    }
                }
            }

        })
    }

    private var touchFlag = false
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.newMessageTv -> {
                // With one message or none there is nothing to jump to, so the tap leaves the
                // badge as it is.
                if (requireView().findViewById<RecyclerView>(R.id.videoRv) != null && chatList.size > 1) {
                    newMessageNum = 0
                    requireView().findViewById<RecyclerView>(R.id.videoRv).scrollToPosition(chatList.size - 1)
                    requireView().findViewById<TextView>(R.id.newMessageTv).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Replaces the whole list rather than appending, so chats is expected to be the full history
     * so far; the work is posted to the UI thread because it touches views, and activity!! throws
     * if the fragment is detached. An empty chats list is ignored and the current rows stay.
     */
    fun addChat(chats: ArrayList<ReplayChatMsg>) {
        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                if (adapter != null && chats.isNotEmpty()) {
                    // Taken before clearing so that the number of new rows can be worked out after
                    // filtering.
                    val lastListSize = chatList.size
                    chatList.clear()
                    for (chat in chats) {
                        if ("0" == chat.status)
                            // Only messages whose status is "0" are kept, so lastListSize and
                            // newMessageNum count filtered rows.
                            chatList.add(chat)
                    }
                    adapter!!.refresh(chatList)
                    if (requireView().findViewById<RecyclerView>(R.id.videoRv) != null && chatList.size > 1) {
                        // 已在底部，自动滚动到最新
                        if (!requireView().findViewById<RecyclerView>(R.id.videoRv).canScrollVertically(1)) {
                            requireView().findViewById<RecyclerView>(R.id.videoRv)
                                .scrollToPosition(chatList.size - 1)
                            requireView().findViewById<TextView>(R.id.newMessageTv).visibility = View.GONE
                            newMessageNum = 0
                        } else if (chatList.size > lastListSize) {
                            if (requireView().findViewById<TextView>(R.id.newMessageTv).visibility == View.VISIBLE) {
                                // While the badge is already showing, each call adds one to the
                                // count.
                                newMessageNum++
                            } else {
                                // Example: 10 rows before and 13 after with the badge hidden gives
                                // newMessageNum 3 and the text "3条新消息".
                                newMessageNum = chatList.size - lastListSize
                                requireView().findViewById<TextView>(R.id.newMessageTv).visibility = View.VISIBLE
                                // 已滚动到结尾
                                if (!requireView().findViewById<RecyclerView>(R.id.videoRv).canScrollVertically(1)) {
                                    requireView().findViewById<TextView>(R.id.newMessageTv).visibility = View.GONE
                                    newMessageNum = 0
                                }
                            }
                            // Updated on both paths so that the shown number always matches
                            // newMessageNum.
                            requireView().findViewById<TextView>(R.id.newMessageTv).text = "${newMessageNum}条新消息"
                        }
                    }
                }
            }
        })
    }

    fun clearChat() {
        // Returns early when the fragment is detached or its activity is finishing, so
        // runOnUiThread is never called on a missing activity.
        if (null == activity || activity!!.isFinishing) {
            return
        }
        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                if (adapter != null) {
                    chatList.clear()
                    // Refreshing with the emptied shared list clears every row; newMessageNum and
                    // the badge are not changed here.
                    adapter!!.refresh(chatList)
                }
            }
        })
    }

}
