/*
 * Shows a live-room chat panel. Incoming chat messages appear in a RecyclerView, and gift-code
 * messages become readable gift lines that are also queued on a RewardLayout for combo animations.
 * The fragment also runs a collapsible announcement bar, a welcome banner that hides after two
 * seconds, and a "new messages" counter. Data enters through refreshChatList, which replaces the
 * list after filtering, and addChat, which appends one message; both change chatList, the list the
 * adapter was built on, and then call refresh. Whether the list is already at the bottom decides
 * between auto-scrolling and counting unseen messages. EventBus is registered in initView and
 * unregistered in onDestroy, where the pending banner message is also removed.
 */
package com.bridalor.ykxtapp.fragments

import android.animation.Animator
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.SendGiftBean
import com.bridalor.ykxtapp.event.InputShowEvent
import com.bridalor.ykxtapp.utils.AnimUtil
import com.bridalor.ykxtapp.utils.NumAnim
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.emoji.EmojiUtil
import com.bridalor.ykxtapp.views.RoundBackgroundColorSpan
import com.zhangyf.gift.RewardLayout

import kotlinx.android.synthetic.main.fragment_online_live.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Clicks reach onClick because initListener passes this fragment as the click listener; the
 * item-click callback is left empty.
 */
class LiveFragment : BaseFragment(), AdapterView.OnItemClickListener {


    /**
     * Null until initView builds it, and refreshChatList and addChat do nothing while it is null.
     */
    private var adapter: BaseRecyclerAdapter<ChatMessage>? = null

    // 展示中的内容
    private var chatList: ArrayList<ChatMessage> = ArrayList()

    //新消息数量
    var newMessageNum = 0

    override fun initImmersionBar() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_online_live
    }

    /**
     * Registers with EventBus before anything else, so onInputShowEvent can fire as soon as the
     * view exists.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        val layoutManager = LinearLayoutManager(activity)
        videoRv.setLayoutManager(layoutManager)

        // Every row's text is a SpannableString with the sender's name greyed and emoji parsed by
        // EmojiUtil; text colour and badge depend on userRole.
        adapter = object : BaseRecyclerAdapter<ChatMessage>(chatList, R.layout.item_live_chat, this@LiveFragment) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ChatMessage?, position: Int) {
                // A row is a gift row only when userCustomMark is non-null and the message starts
                // with the gift prefix; any other message is plain chat. The avatar is made
                // visible again because a recycled holder may still have it GONE from a gift row.
                if (model!!.userCustomMark == null || !model.message.startsWith("[*aa#_")) {
                    holder?.findViewById(R.id.itemLeftIv)?.visibility = View.VISIBLE
                    if (model.userRole != null) {
                        // Publisher and presenter rows get green text and a green rounded "讲师"
                        // badge after the name.
                        if (model.userRole == "publisher" || model.userRole == "presenter") {
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_00c290))
                            val textMsg = model.userName + "讲师：" + model.message
                            val ss = SpannableString(textMsg)
                            val for_color = Color.parseColor("#ff999999")
                            val span_color = ForegroundColorSpan(for_color)
                            // Worked example: for userName "Li" the text is "Li讲师：hello". The grey
                            // span covers 0..5, which is "Li讲师：", and the badge span covers 2..4,
                            // which is just "讲师".
                            ss.setSpan(span_color, 0, (model.userName + "讲师：").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            ss.setSpan(RoundBackgroundColorSpan(Paint.Style.FILL, Color.parseColor("#ffffff"), Color.parseColor("#00c290"), ToolUtils.dip2px(activity!!, 10f), 4, 0, 8, 8, 4, 4), model.userName.length, (model.userName + "讲师").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@LiveFragment.activity, ss)
                        } else if (model.userRole == "teacher" || model.userRole == "assistant") {
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff9b00))
                            // Teacher and assistant rows use the same layout as the branch above,
                            // with orange text and a "助教" badge.
                            val textMsg = model.userName + "助教：" + model.message
                            val ss = SpannableString(textMsg)
                            val for_color = Color.parseColor("#ff999999")
                            val span_color = ForegroundColorSpan(for_color)
                            ss.setSpan(span_color, 0, (model.userName + "助教：").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            ss.setSpan(RoundBackgroundColorSpan(Paint.Style.FILL, Color.parseColor("#ffffff"), Color.parseColor("#ff9b00"), ToolUtils.dip2px(activity!!, 10f), 4, 0, 8, 8, 4, 4), model.userName.length, (model.userName + "助教").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@LiveFragment.activity, ss)

                        } else {
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                            // Every other role greys only the name and not the colon; for
                            // "Wang：hi" the grey span is 0..4.
                            val textMsg = model.userName + "：" + model.message
                            val ss = SpannableString(textMsg)
                            val for_color = Color.parseColor("#ff999999")
                            val span_color = ForegroundColorSpan(for_color)
                            ss.setSpan(span_color, 0, model.userName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@LiveFragment.activity, ss)
                        }

                    } else {
                        (holder?.findViewById(R.id.itemTitleTv) as TextView).setTextColor(ContextCompat.getColor(activity!!, R.color.color_1A1A1A))
                        // A null userRole is formatted like an ordinary participant.
                        val textMsg = model.userName + "：" + model.message
                        val ss = SpannableString(textMsg)
                        val for_color = Color.parseColor("#ff999999")
                        val span_color = ForegroundColorSpan(for_color)
                        ss.setSpan(span_color, 0, model.userName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@LiveFragment.activity, ss)
                    }
                } else {
                    // Gift rows hide the avatar; the early return below skips the avatar load.
                    holder?.findViewById(R.id.itemLeftIv)?.visibility = View.GONE
                    // The replacements apply to the message only, which is then appended to the
                    // name. For example "Li" with "[*aa#_11]" becomes "Li给老师送了小星星x1". Any code not
                    // in these five stays as raw text.
                    val textMsg = model.userName + model.message
                            .replace("[*aa#_11]", "给老师送了小星星x1")
                            .replace("[*aa#_12]", "给老师送了康乃馨x1")
                            .replace("[*aa#_13]", "给老师送了鼓掌x1")
                            .replace("[*aa#_14]", "给老师送了爱心x1")
                            .replace("[*aa#_21]", "给老师送了棒棒糖x1")
                    val ss = SpannableString(textMsg)
                    val for_color = Color.parseColor("#ff999999")
                    val span_color = ForegroundColorSpan(for_color)
                    // Only the sender's name is greyed in a gift row.
                    ss.setSpan(span_color, 0, model.userName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@LiveFragment.activity, ss)
                    // 礼物消息不显示头像
                    return
                }
                // Falls back to the default user drawable when avatar is null or empty.
                GlideImageLoader().displayCircleCrop(activity, if (!model.avatar.isNullOrEmpty()) model.avatar else R.drawable.icon_user_default, holder!!.findViewById(R.id.itemLeftIv) as ImageView)
            }
        }
        // The reward layout is set up after the chat adapter, inside the same initView call.
        videoRv.setAdapter(adapter)
        initRewardLayout()


    }

    /**
     * Dereferences App.instance.user_2 with !!, so a null user there throws. A nickname longer
     * than 6 characters is cut: "abcdefgh" shows as "欢迎abcdef...进入直播间".
     */
    override fun initData() {
        if (App.instance.user_2!!.nickname != null && App.instance.user_2!!.nickname.length > 6) {
            var nickNameTail = App.instance.user_2!!.nickname.substring(0, 6)
            loginToLiveTv.text = "欢迎" + nickNameTail + "..." + "进入直播间";
        } else
            loginToLiveTv.text = "欢迎" + App.instance.user_2!!.nickname + "进入直播间";
        loginToLiveTv.visibility = View.VISIBLE
        // Message what=1 is handled by mHandler after 2000 ms to hide the banner; onDestroy
        // removes it if it is still pending.
        val msg = Message()
        msg.what = 1
        mHandler.sendMessageDelayed(msg, 2000)
    }

    override fun initListener() {
        noticeIv.setOnClickListener(this)
        newMessageTv.setOnClickListener(this)
        // When scrolling stops and the list cannot scroll further down (direction 1), the user has
        // reached the newest message, so the counter is hidden and reset.
        videoRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //newState：停止滑动(0)、正在被拖动(1)、由于惯性正在滑动(2)
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !videoRv.canScrollVertically(1)) {
                    newMessageTv.visibility = View.GONE
                    newMessageNum = 0
                }
            }
        })

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onClick(v: View?) {
        when (v?.id) {
            // The visibility of noticeTv serves as the open/closed state. Opening makes the bar
            // visible before the reveal starts, while closing leaves it visible until the hide
            // animation ends.
            R.id.noticeIv -> {
                if (noticeTv.visibility == View.GONE) {
                    noticeRl.setBackgroundResource(R.color.white)
                    noticeTv.visibility = View.VISIBLE
                    noticeIv.setImageResource(R.drawable.icon_notice)
                    showNoticeAnimation()
                } else {
                    noticeIv.setImageResource(R.drawable.icon_notice_close)
                    hideNoticeAnimation()
                }
            }
            R.id.newMessageTv -> {
                // Jumps to the last message and clears the counter; nothing happens unless the
                // list has more than one item.
                if (videoRv != null && chatList != null && chatList.size > 1) {
                    newMessageNum = 0
                    videoRv.scrollToPosition(chatList.size - 1)
                    newMessageTv.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Replaces the shown list with messages whose status is "0" and whose groupId equals groupId
     * or is null or empty. For groupId "g1", messages in "g1" or with no group are kept, while
     * "g2" messages and any status other than "0" are dropped.
     */
    fun refreshChatList(chatList: ArrayList<ChatMessage>, groupId: String) {
        if (adapter != null) {
            // Clears and refills the same list instance the adapter was constructed with, rather
            // than swapping in a new list.
            this.chatList.clear()
            for (chat in chatList) {
                if (chat.status == "0" && chat.groupId == groupId) {
                    this.chatList.add(chat)
                } else if (chat.status == "0" && chat.groupId.isNullOrEmpty()) {
                    this.chatList.add(chat)
                }
            }
            adapter!!.refresh(this.chatList)
            // Always scrolls to the newest message after a full refresh, without touching the
            // counter.
            videoRv.scrollToPosition(this.chatList.size - 1)
        }
    }

    /**
     * chatSize is taken before the append, so chatList.size - chatSize later gives the number of
     * messages added by this call.
     */
    fun addChat(chatMessage: ChatMessage) {
        val chatSize = chatList.size
        if (adapter != null) {

            // Messages with any status other than "0" are ignored entirely: they are neither
            // listed nor animated.
            if (chatMessage.status != "0") return
            chatList.add(chatMessage)

            // A gift code also queues a SendGiftBean whose gift id equals the code's number, such
            // as 11 for "[*aa#_11]". The message is still kept in chatList, so it shows in the
            // chat as text too.
            when {
                chatMessage.message.startsWith("[*aa#_11]") -> {
                    rewardLayout.put(SendGiftBean(chatMessage.userId, 11, chatMessage.userName, "小星星", R.drawable.icon_gift_star, 2000, chatMessage.avatar))
                }
                chatMessage.message.startsWith("[*aa#_12]") -> {
                    rewardLayout.put(SendGiftBean(chatMessage.userId, 12, chatMessage.userName, "康乃馨", R.drawable.icon_gift_flows, 2000, chatMessage.avatar))
                }
                chatMessage.message.startsWith("[*aa#_13]") -> {
                    rewardLayout.put(SendGiftBean(chatMessage.userId, 13, chatMessage.userName, "鼓掌", R.drawable.icon_gift_hand, 2000, chatMessage.avatar))
                }
                chatMessage.message.startsWith("[*aa#_14]") -> {
                    rewardLayout.put(SendGiftBean(chatMessage.userId, 14, chatMessage.userName, "爱心", R.drawable.icon_gift_heart, 2000, chatMessage.avatar))
                }
                chatMessage.message.startsWith("[*aa#_21]") -> {
                    rewardLayout.put(SendGiftBean(chatMessage.userId, 21, chatMessage.userName, "棒棒糖", R.drawable.icon_gift_sugar, 2000, chatMessage.avatar))
                }
            }
            adapter!!.refresh(chatList)
            if (videoRv != null && chatList != null && chatList.size > 1) {
                // If the list is already at the bottom, it follows the newest message and the
                // counter stays cleared.
                if (!videoRv.canScrollVertically(1)) {
                    videoRv.scrollToPosition(chatList.size - 1)
                    newMessageTv.visibility = View.GONE
                    newMessageNum = 0
                }
                else {
                    // Otherwise unseen messages are counted. An already visible label adds one per
                    // message; a hidden label starts at the number just added and becomes visible.
                    // Example: the user scrolls up and three messages arrive, so the label reads
                    // 1, then 2, then "3条新消息".
                    if (chatList.size > chatSize) {
                        if (newMessageTv.visibility == View.VISIBLE) {
                            newMessageNum++
                        } else {
                            newMessageNum = chatList.size - chatSize
                            newMessageTv.visibility = View.VISIBLE
                            if (!videoRv.canScrollVertically(1)) {
                                newMessageTv.visibility = View.GONE
                                newMessageNum = 0
                            }
                        }
                        newMessageTv.text = "${newMessageNum}条新消息"
                    }
                }
            }
        }
    }

    /**
     * The null checks cover calls made when the synthetic view reference is not available.
     */
    override fun onPause() {
        super.onPause()
        if (rewardLayout != null) rewardLayout.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (rewardLayout != null) rewardLayout.onResume()
    }

    /**
     * Unregisters from EventBus, drops the pending banner message and releases the reward layout.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeMessages(1)
        if (rewardLayout != null) rewardLayout.onDestroy()
    }

    /**
     * Reacts only to what == 1, and checks loginToLiveTv for null because the message may arrive
     * after the view is gone.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1 && loginToLiveTv != null) loginToLiveTv.visibility = View.GONE
        }
    }

    /**
     * When zero is true a centred "暂无公告" placeholder is shown; otherwise the content is shown with
     * a prefix. Either way the bar is opened with the reveal animation.
     */
    fun onAnnouncement(zero: Boolean, content: String?) {
        if (noticeTv != null) {
            if (zero) {
                noticeTv.text = "暂无公告"
                noticeTv.gravity = Gravity.CENTER
            }
            else {
                noticeTv.text = "公告：" + content
                noticeTv.gravity = Gravity.CENTER_VERTICAL
            }
            noticeRl.setBackgroundResource(R.color.white)
            noticeTv.visibility = View.VISIBLE
            noticeIv.setImageResource(R.drawable.icon_notice)
            showNoticeAnimation()
        }
    }

    /**
     * Reveals from the right edge at the icon's vertical centre, growing the radius from 0 to the
     * bar's width over 500 ms. Below API 21 the bar simply appears because the caller has already
     * made it visible.
     */
    private fun showNoticeAnimation() {
        if (Build.VERSION.SDK_INT >= 21) {
            val anim =
                    ViewAnimationUtils.createCircularReveal(
                            noticeRl,
                            noticeRl.width,
                            noticeIv.height / 2,
                            0f,
                            noticeRl.width.toFloat())
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 500.toLong()
            anim.start()
        }
    }

    /**
     * Shrinks from the bottom-right corner. The start radius is the diagonal, so the circle first
     * covers the whole bar, for example hypot(300, 40) ≈ 302.7. The text is hidden and the
     * background made transparent only once the animation ends.
     */
    private fun hideNoticeAnimation() {
        if (Build.VERSION.SDK_INT >= 21) {
            val anim =
                    ViewAnimationUtils.createCircularReveal(
                            noticeRl,
                            noticeRl.width,
                            noticeRl.height,
                            Math.hypot(noticeRl.width.toDouble(), noticeRl.height.toDouble()).toFloat(), 0f)
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 500.toLong()
            anim.start()
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    noticeTv.visibility = View.GONE
                    noticeRl.setBackgroundResource(R.color.transparent)
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
        }
    }

    private fun initRewardLayout() {
        // RewardLayout calls these hooks to fill, update and animate gift views; beans are matched
        // by checkUnique to detect combos.
        rewardLayout.setGiftAdapter(object : RewardLayout.GiftAdapter<SendGiftBean>() {
            // Fills a new gift view and seeds the running count theGiftCount with this send's
            // size, so later updates add on top of it.
            override fun onInit(view: View, bean: SendGiftBean): View {
                val iv_gift_img = view.findViewById<View>(R.id.iv_gift_img) as ImageView
                val tv_gift_num = view.findViewById<View>(R.id.tv_gift_amount) as TextView
                val tv_user_name = view.findViewById<View>(R.id.tv_user_name) as TextView
                val tv_gift_name = view.findViewById<View>(R.id.tv_gift_name) as TextView
                val riv_gift_my_avatar = view.findViewById<View>(R.id.riv_gift_my_avatar) as ImageView
                GlideImageLoader().displayCircleCrop(activity, if (!bean.userImg.isNullOrEmpty()) bean.userImg else R.drawable.icon_user_default, riv_gift_my_avatar)
                tv_gift_num.text = "x${bean.theSendGiftSize}"

                bean.theGiftCount = bean.theSendGiftSize
                iv_gift_img.setImageResource(bean.giftImg)
                tv_user_name.text = bean.userName
                tv_gift_name.text = "送出 ${bean.giftName}"

                return view
            }

            // Handles a repeat of a gift already on screen by adding this send's size to the
            // running count. With a count of 1 and a size of 1 it shows "x2" and stores 2, then
            // records the refresh time and stores the bean as the view's tag.
            override fun onUpdate(view: View, bean: SendGiftBean): View {

                val iv_gift_img = view.findViewById<View>(R.id.iv_gift_img) as ImageView
                val tv_gift_num = view.findViewById<View>(R.id.tv_gift_amount) as TextView

                val showNum = bean.theGiftCount + bean.theSendGiftSize
                tv_gift_num.text = "x${showNum}"
                iv_gift_img.setImageResource(bean.giftImg)

                val numAnim = NumAnim()
                numAnim.start(tv_gift_num)

                bean.theGiftCount = showNum
                bean.theLatestRefreshTime = System.currentTimeMillis()
                view.tag = bean
                return view
            }

            override fun onKickEnd(bean: SendGiftBean) {}

            override fun onComboEnd(bean: SendGiftBean) {}

            // The view and the gift image each get their own in-animation instance. The count text
            // stays hidden while the image animates in and reappears with a NumAnim bounce once
            // that animation ends.
            override fun addAnim(view: View) {
                val tv_combo = view.findViewById<View>(R.id.tv_gift_amount) as TextView
                val iv_gift_combo_img = view.findViewById<View>(R.id.iv_gift_img) as ImageView
                val animIn = AnimUtil.getInAnimation(activity)
                val imgAnimIn = AnimUtil.getInAnimation(activity)
                val comboAnim = NumAnim()

                //礼物图片停顿时间,计数属性动画开始执行
                imgAnimIn.startTime = 500.toLong()

                imgAnimIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        tv_combo.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        tv_combo.visibility = View.VISIBLE
                        comboAnim.start(tv_combo)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                view.startAnimation(animIn)
                iv_gift_combo_img.startAnimation(imgAnimIn)
            }

            override fun outAnim(): AnimationSet {
                return AnimUtil.getOutAnimation(activity)
            }

            // Two sends count as the same combo only when both the gift id and the sending user
            // match.
            override fun checkUnique(first: SendGiftBean, second: SendGiftBean): Boolean {
                return first.theGiftId == second.theGiftId && first.theUserId == second.theUserId
            }

            // Returns a clone so the layout holds its own bean; returns null if cloning throws
            // CloneNotSupportedException.
            override fun generateBean(bean: SendGiftBean): SendGiftBean? {
                try {
                    return bean.clone() as SendGiftBean
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }

                return null
            }
        })
    }

    /**
     * Runs on the main thread; when the input panel opens, the list scrolls to the newest message
     * if it holds more than one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInputShowEvent(event: InputShowEvent) {
        if (videoRv != null && chatList != null) {
            //数据界面滚动到底部
            if (chatList.size > 1) videoRv.scrollToPosition(chatList.size - 1)
        }
    }
}
