/*
 * Runs a live classroom screen on the CC classroom SDK clients from BaseActivity: a 16:9 video and
 * document area, a strip of participant streams, chat with gift messages, emoji input, popups and
 * a hands-up flow for joining the stream. initView builds the views and starts a one-second tick.
 * initData reads the intent extras, loads lesson data and, if the room is live, opens the document
 * and subscribes the streams already present. initListener wires clicks and SDK listeners.
 * mHandler's four message codes share the watch counters and time the hiding of overlays, and
 * removed streams return their SurfaceView to a pool that addStream reuses.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationSet
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.DeviceUtils

import com.bokecc.ccdocview.DensityUtil
import com.bokecc.ccdocview.DocView
import com.bokecc.ccdocview.DocWebView
import com.bokecc.ccdocview.gestureview.GestureViewBinder
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sskt.base.bean.SubscribeRemoteStream
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bokecc.sskt.base.callback.OnMediaSyncListener
import com.bokecc.sskt.base.common.exception.StreamException
import com.bokecc.stream.bean.CCStream
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.EmojiAdapter
import com.bridalor.ykxtapp.adapter.VideoAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AppIntegralDoRespBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.entity.SendGiftBean
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.entity.requestbean.WatchBean
import com.bridalor.ykxtapp.fragments.LiveCommentFragment
import com.bridalor.ykxtapp.fragments.dialog.BaseSureAndCancelFragment
import com.bridalor.ykxtapp.utils.AnimUtil
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.NumAnim
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.emoji.EmojiUtil
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.InterCutVideoView
import com.bridalor.ykxtapp.views.InterceptRelativeLayout
import com.bridalor.ykxtapp.views.RoundBackgroundColorSpan
import com.bridalor.ykxtapp.views.VideoStreamView
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePrivateChatWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.bridalor.ykxtapp.views.popwindow.VideoGiftWindow
import com.bridalor.ykxtapp.views.popwindow.VideoMoreWindow
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zhangyf.gift.RewardLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.RequestBody

import org.json.JSONObject

/**
 * 直播间界面
 */
class ClassRoomActivity : BaseActivity(), UMShareListener {

    /**
     * Math.random() is in [0, 1), so this value lies in [10.0, 61.0). Only its integer part, 10 to
     * 60, is read, in the tick handler's watch-score threshold, and it is drawn once per activity
     * instance.
     */
    var random = 10.0 + Math.random() * 51.0
    //是否领取视频观看积分
    private var hasGetScore = false
    //视频总时长
    private var movieTime = (0).toLong()
    //直播时长
    private var activityDuration = (0).toLong()
    private var gestureViewBinder: GestureViewBinder? = null
    /**
     * Filled with five entries by initGiftList and handed by reference to VideoGiftWindow. When
     * the gift popup is confirmed, each entry whose isCheck flag is set produces one chat message.
     */
    private var giftList: ArrayList<SendGiftBean> = ArrayList()

    /**
     * Flipped only by the barrageIv button. True pairs with icon_barrage_normal, false with
     * icon_barrage.
     */
    private var barrageState = true

    /**
     * True while the emoji grid is wanted. The global layout listener shows or hides the grid from
     * this flag on every pass. While it is true, that listener also keeps the bottom bar from
     * coming back when the keyboard closes. Each send path resets it to false.
     */
    private var emojiStatus = false

    /**
     * Overwritten by every addStream call with the renderer chosen for that stream. The
     * VideoStreamView built in the same call keeps its own reference, so later calls do not affect
     * earlier views.
     */
    private var surfaceRenderer: SurfaceView? = null

    /**
     * SurfaceViews released by removeStreamView. addStream takes index 0 before creating a new
     * view, so a pooled view skips initSurfaceContext. The copy-on-write list keeps iteration
     * consistent while views are added or removed.
     */
    private var mViewPool: CopyOnWriteArrayList<SurfaceView> = CopyOnWriteArrayList()

    /**
     * Replaced on each showExitPop call and dismissed in onDestroy if one exists.
     */
    private var exitPopWindow: ChooseNormalWindow? = null

    //rtc计时器
    private var cmTimer: Timer? = null
    /**
     * Repeating one-second task on cmTimer. startCmTimer cancels the previous task before
     * assigning a new one, so at most one counting task is scheduled from here.
     */
    private var cmTimerTask: TimerTask? = null
    /**
     * One-shot task scheduled 10 s ahead. While it is non-null, start10sTimerTask does nothing.
     * cancel10sTimerTask cancels it and sets it back to null so a later call can schedule a new
     * one.
     */
    private var cm10sTimerTask: TimerTask? = null
    /**
     * Reset to 0 each time startCmTimer runs.
     */
    var cmCount = 0

    //是否禁言
    var banChat = false

    //是否全员禁言
    var banAllChat = false

    /**
     * Backing list of chatAdapter, passed by reference. Items added here show up only after the
     * adapter is notified.
     */
    var chatList: ArrayList<ChatMessage> = ArrayList()

    /**
     * Built in initView around mSelfRenderer. publishMine later gives it a stream and adds it to
     * mVideoStreamViews, so it appears in the video strip.
     */
    var mSelfStreamView: VideoStreamView? = null
    /**
     * Draws mVideoStreamViews. The code calls notifyDataSetChanged after each change it makes to
     * that list.
     */
    var videoAdapter: VideoAdapter? = null
    /**
     * Decides between two paths. In cancelRtcApply and exit, true means the local stream is torn
     * down (handsDown or unpublish). For the hand button, true means only the rtcLl panel is shown
     * again, with no new request.
     */
    var isRtcing = false
    var chatAdapter: BaseRecyclerAdapter<ChatMessage>? = null

    var inviteDialogFragment: BaseSureAndCancelFragment? = null

    /**
     * Local camera surface. initView prepares it with initSurfaceContext, and publishMine attaches
     * the camera stream to it.
     */
    private var mSelfRenderer: SurfaceView? = null

    /**
     * Rotation of moreIv: from 0 to -45 degrees when the more popup opens, and back to 0 when it
     * is dismissed.
     */
    private var moreAnimator: ObjectAnimator? = null
    /**
     * Shared by the more-popup and title-bar animations. Each start replaces the reference, so it
     * points at the last set that was started.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * Kept so that a second tap on the more button dismisses the open popup instead of stacking
     * another. The gift popup field below is used the same way.
     */
    private var morePopWindow: VideoMoreWindow? = null
    private var videoGiftWindow: VideoGiftWindow? = null

    //时间
    private var duration = 0
    /**
     * Running total of reported seconds. addUserCourseActionLog adds the current duration window
     * to it before each report.
     */
    private var allTime = 0
    private var privateChatPopWindow: ChoosePrivateChatWindow? = null

    //是否加过分
    var doScare = false

    /**
     * Views shown in the video strip. updateVideos and removeStreamView find entries by
     * stream.userId.
     */
    var mVideoStreamViews: CopyOnWriteArrayList<VideoStreamView> = CopyOnWriteArrayList()

    /**
     * These four values come from intent extras in initData and stay empty strings when an extra
     * is missing. lesperiodId is sent with every report and record request.
     */
    private var teacherId = ""
    private var classTitle = ""
    private var lesperiodId = ""
    private var skuId = ""

    private var msgApi: IWXAPI? = null

    /**
     * Seconds between the room's liveTime and now, recomputed in each addUserCourseActionLog call.
     * It is 0 when the difference is not positive.
     */
    private var liveStartTime = 0

    /**
     * Epoch milliseconds as a string, taken once when initView first starts the tick. Every watch
     * report sends the same value.
     */
    private var startTime = ""

    // 等待框
    private var customeDialog: CustomWaitDialog? = null

    var popWindow: ChooseShareWindow? = null

    /**
     * Handler() with no looper binds to the creating thread's looper, which is the main thread for
     * this field. So all four cases run on the UI thread and may touch views.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Code 1 hides the welcome text. showLoginUser posts it 2 s after showing that
                // text.
                1 -> {
                    if (findViewById<TextView>(R.id.loginToLiveTv) != null) {
                        findViewById<TextView>(R.id.loginToLiveTv).visibility = View.GONE
                    }
                }
                // Code 2 slides the title bars away. initView posts it after 5 s and
                // titleAnimatorAuto posts it after 3 s. The view click handlers remove any pending
                // code 2 first.
                2 -> {
                    titleAnimatorHide()
                }
                // Code 3 reports the current window, then resets duration so the next report
                // covers only the next window. Because it reschedules itself, it repeats every 30
                // s until removed in the exit confirmation or onDestroy.
                3 -> {
                    addUserCourseActionLog()
                    duration = 0
                    //30秒后再次上报
                    sendEmptyMessageDelayed(3, 30000)
                }
                // Code 4 is the one-second tick sent by the runnable. It advances both duration,
                // which is reset after each report, and activityDuration, which keeps growing for
                // the life of the activity.
                4 -> {
                    duration++
                    activityDuration++
                    //观看视频积分
                    if (movieTime > 0) {
                        // Threshold = random.toInt() * movieTime / 1000 / 100, evaluated left to
                        // right in Long arithmetic. Example: random 30.7 → 30, movieTime 3,600,000
                        // → 108,000,000 / 1000 = 108,000, then / 100 = 1080. The points check
                        // fires on tick 1080 exactly. The test is never true while movieTime is 0.
                        if (activityDuration == random.toInt() * movieTime / 1000 / 100 && (!hasGetScore)) {
                            // Set before the request so that later ticks with the same count
                            // cannot trigger a second request.
                            hasGetScore = true
                            getAppPointTaskList()
                        }
                    }
                }
            }
        }
    }

    /**
     * Null until initTimer runs. initView and the exit confirmation also use it as the sign that
     * the tick is running.
     */
    private var runnable: Runnable? = null

    override fun getContentView(): Int = R.layout.activity_classroom

    /**
     * Runs before initData and initListener, which rely on the adapters, the self renderer and the
     * handler state set up here.
     */
    override fun initView() {
        customeDialog = CustomWaitDialog(this, false)

        // Creates the WeChat API handle for this context and registers the app id with it.
        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi?.registerApp("YOUR_WX_APP_ID")

        /**保持屏幕常亮**/
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Sizes the video area to 16:9 of the screen width, using integer division. Example: width
        // 1080 → 1080 × 9 = 9720, / 16 = 607 px.
        val params: ViewGroup.LayoutParams? = findViewById<RelativeLayout>(R.id.liveRl)?.layoutParams
        params?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
        findViewById<RelativeLayout>(R.id.liveRl)?.layoutParams = params

        initEmoji()

        // The adapter holds the same mVideoStreamViews list that addStream's callback, publishMine
        // and removeStreamView change.
        videoAdapter = VideoAdapter(mVideoStreamViews, 2, this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.mVideos).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mVideos).adapter = videoAdapter
        // The self view and its renderer are prepared here once. publishMine only fills in the
        // stream and attaches the camera.
        mSelfStreamView = VideoStreamView()
        mSelfRenderer = SurfaceView(this)
        mCCAtlasClient?.initSurfaceContext(mSelfRenderer)
        mSelfStreamView?.renderer = mSelfRenderer

        findViewById<RecyclerView>(R.id.chatRv).layoutManager = LinearLayoutManager(this)
        // Each row is chosen by content and role: gift messages first, then publisher/presenter,
        // teacher/assistant/"4", and everyone else.
        chatAdapter = object : BaseRecyclerAdapter<ChatMessage>(chatList, R.layout.item_live_chat, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ChatMessage?, position: Int) {
                model!!.run {
                    if (message != null) {
                        // Messages starting with "[*aa#_" are gift tokens. Each known token is
                        // replaced by readable gift text after the sender name. Example: userName
                        // "u1" with "[*aa#_12]" becomes "u1" followed by the carnation text. The
                        // row hides the avatar and returns early, skipping role styling and avatar
                        // loading.
                        if (message.startsWith("[*aa#_")) {
                            val sb = SpannableString(
                                (userName + (message ?: "").replace("[*aa#_11]", "给老师送了小星星x1")
                                        .replace("[*aa#_12]", "给老师送了康乃馨x1")
                                        .replace("[*aa#_13]", "给老师送了鼓掌x1")
                                        .replace("[*aa#_14]", "给老师送了爱心x1")
                                        .replace("[*aa#_21]", "给老师送了棒棒糖x1"))
                            )
                            // The grey span covers only the name, range [0, userName.length).
                            // Unknown tokens stay in the text unchanged.
                            val graySpan = ForegroundColorSpan(Color.parseColor("#ff999999")) // 需要设置的颜色
                            sb.setSpan(graySpan, 0, userName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@ClassRoomActivity, sb)
                            holder?.findViewById(R.id.headIv)?.visibility = View.GONE
                            return
                        }
                    }
                    // Rows are recycled, so the avatar that a previous gift row hid must be shown
                    // again here.
                    holder?.findViewById(R.id.headIv)?.visibility = View.VISIBLE
                    when (userRole) {
                        "publisher", "presenter" -> {
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).setTextColor(ContextCompat.getColor(this@ClassRoomActivity, R.color.color_00c290))
                            // Example: userName "u1", message "hi" → "u1讲师：hi". The grey span
                            // covers indices 0–5 ("u1讲师："). The badge span on the next lines
                            // covers 2–4 ("讲师"), so the label is drawn as a green rounded tag.
                            val sb = SpannableString((userName + "讲师：" + message))
                            val graySpan = ForegroundColorSpan(Color.parseColor("#ff999999")) // 需要设置的颜色
                            sb.setSpan(graySpan, 0, (userName + "讲师：").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            // The badge range starts at userName.length and ends before the colon,
                            // so the colon stays outside the tag.
                            sb.setSpan(RoundBackgroundColorSpan(Paint.Style.FILL, Color.parseColor("#ffffff"), Color.parseColor("#00c290"), ToolUtils.dip2px(this@ClassRoomActivity, 10f), 4, 0, 8, 8, 4, 4), userName.length, (userName + "讲师").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@ClassRoomActivity, sb)
                        }
                        "teacher", "assistant", "4" -> { //助教
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).setTextColor(ContextCompat.getColor(this@ClassRoomActivity, R.color.color_ff9b00))
                            // Same layout as the presenter branch, with the assistant label, an
                            // orange text color and an orange badge.
                            val sb = SpannableString((userName + "助教：" + message))
                            val graySpan = ForegroundColorSpan(Color.parseColor("#ff999999")) // 需要设置的颜色
                            sb.setSpan(graySpan, 0, (userName + "助教：").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            sb.setSpan(RoundBackgroundColorSpan(Paint.Style.FILL, Color.parseColor("#ffffff"), Color.parseColor("#FF9B00"), ToolUtils.dip2px(this@ClassRoomActivity, 10f), 4, 0, 8, 8, 4, 4), userName.length, (userName + "助教").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@ClassRoomActivity, sb)
                        }
                        else -> {
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).setTextColor(ContextCompat.getColor(this@ClassRoomActivity, R.color.color_1A1A1A))
                            // Other users get only the grey name and the plain text color, with no
                            // badge.
                            val sb = SpannableString((userName + "：" + message))
                            val graySpan = ForegroundColorSpan(Color.parseColor("#ff999999")) // 需要设置的颜色
                            sb.setSpan(graySpan, 0, userName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            (holder?.findViewById(R.id.itemTitleTv) as TextView).text = EmojiUtil.parseFaceMsg(this@ClassRoomActivity, sb)
                        }
                    }

                    // Falls back to the bundled default drawable when the avatar is null or empty.
                    // A present URL is loaded circle-cropped into headIv.
                    GlideImageLoader().displayCircleCrop(this@ClassRoomActivity, if (avatar != null && avatar.length > 0) {
                        avatar
                    } else {
                        R.drawable.icon_user_default
                    }, holder!!.findViewById(R.id.headIv) as ImageView)
                }


            }
        }

        findViewById<RecyclerView>(R.id.chatRv).adapter = chatAdapter

        initRewardLayout()

        // Starts the first auto-hide of the title bars 5 s after the screen opens.
        val msg = Message()
        msg.what = 2
        mHandler.sendMessageDelayed(msg, 5000)
        // Shown here and dismissed at the end of initData, and also in initCCDoc.
        customeDialog?.show()
        // Guards against starting a second tick chain. startTime is captured only on this first
        // start.
        if (runnable == null) {
            startTime = System.currentTimeMillis().toString()
            initTimer()
        }
    }

    /**
     * Every extra is optional. Missing ones leave their field empty and skip the request that
     * depends on them.
     */
    override fun initData() {
        if (intent.hasExtra("teacherId")) {
            teacherId = intent.getStringExtra("teacherId")
            getTeacherInfoById()
        }
        if (intent.hasExtra("classTitle")) {
            classTitle = intent.getStringExtra("classTitle")
        }
        if (intent.hasExtra("lesperiodId")) {
            lesperiodId = intent.getStringExtra("lesperiodId")
            // The lesson response sets movieTime, which enables the watch-score threshold in the
            // tick handler. The watch record is sent once per lesson id.
            getLesperiod(lesperiodId)
            sendWatchLesData()
        }
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
        }

        // Status "1" marks entry. "2" is sent on confirmed exit and "4" when an active joined
        // stream is cancelled.
        addUserMiniClazzRecord("1")

        showLoginUser()
        initGiftList()


        // Remote stream subscription setup on the SDK runs 1 s after initData, on the main thread
        // through mHandler.
        mHandler.postDelayed({
            mCCAtlasClient?.setSubscribeRemoteStreams()
        }, 1000)
        // The !! throws if the client or its isRoomLive is null. The branch decides between
        // opening the live content and showing the waiting hint.
        if (mCCAtlasClient?.isRoomLive!!) {
            /**检查是否被禁言**/
            if (mCCChatManager != null) {
                mCCChatManager?.isGag
                banChat = mCCChatManager?.isGag ?: false
            }
            /**检查是否被全员禁言**/
            if (mCCChatManager != null) {
                mCCChatManager?.isRoomGag
                banAllChat = mCCChatManager?.isRoomGag ?: false
            }

            // The document view is set up before the loop that subscribes each remote stream the
            // client already lists, and the strip is then made visible.
            initCCDoc()
            for (subscribeRemoteStream in mCCAtlasClient!!.subscribeRemoteStreams) {
                addStream(subscribeRemoteStream)
            }
            findViewById<RecyclerView>(R.id.mVideos).visibility = View.VISIBLE
        } else {
            // Not live yet: the header hint is shown and the video strip is hidden. Later class
            // status changes reach ClassStatusListener.
            findViewById<LinearLayout>(R.id.headerLl).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mVideos).visibility = View.GONE
            findViewById<TextView>(R.id.headerHintTv).text = "老师还未开课，请等待~"

        }
        customeDialog?.dismiss()
        initIntCutView()
    }

    /**
     * Configures the insert player from the client's interactBean: audio first, then video. If
     * both are present, the video call comes last. A "status" of "1" becomes the boolean passed to
     * initStatus, and "src" becomes the path.
     */
    private fun initIntCutView() {
        try {
            // interactBean is read with !!, so a null client throws here. The catch below covers
            // that case and missing JSON keys.
            if (mCCAtlasClient!!.interactBean != null && mCCAtlasClient!!.interactBean.hasMedia()) {
                mCCAtlasClient?.interactBean?.audio?.run {
                    val audioType = getString("status") == "1"
                    val audioPath = getString("src")
                    findViewById<InterCutVideoView>(R.id.interCutVideoView).initStatus(false, audioType, audioPath)
                    findViewById<InterCutVideoView>(R.id.interCutVideoView).setICVVVisibility(View.VISIBLE)
                }
                // The first argument to initStatus is false for audio and true for video.
                mCCAtlasClient?.interactBean?.video?.run {
                    val videoType = getString("status") == "1"
                    val videoPath = getString("src")
                    findViewById<InterCutVideoView>(R.id.interCutVideoView).initStatus(true, videoType, videoPath)
                    findViewById<InterCutVideoView>(R.id.interCutVideoView).setICVVVisibility(View.VISIBLE)
                }
                findViewById<InterCutVideoView>(R.id.interCutVideoView).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // On any failure, the view keeps whatever visibility it had before, since the
            // visibility lines are skipped.
            e.printStackTrace()
        }

    }

    /**
     * The runnable reposts itself every 1000 ms and is stopped in the exit confirmation or when
     * the activity is destroyed.
     */
    private fun initTimer() {
        // Each run sends one code 4 tick and posts itself again. Removing the runnable is the only
        // thing that ends the chain.
        runnable = Runnable {
            mHandler.sendEmptyMessage(4)
            mHandler.postDelayed(runnable, 1000)
        }
        //上报播放数据
        mHandler.sendEmptyMessageDelayed(3, 30000)
        // An immediate tick counts the first second at start. The runnable then continues one
        // second later.
        mHandler.sendEmptyMessage(4)
        mHandler.postDelayed(runnable, 1000)

    }

    /**
     * The activity is the click listener for every view below. The SDK listeners below receive
     * this activity so their callbacks can update it.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.backIv).setOnClickListener(this)
        findViewById<DocView>(R.id.liveDocView).setOnClickListener(this)
        findViewById<ImageView>(R.id.autoSizeIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.barrageIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.noticeIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.changeIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.giftIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.handIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.moreIv).setOnClickListener(this)
        findViewById<ImageView>(R.id.emojiIv).setOnClickListener(this)
        findViewById<TextView>(R.id.sendTv).setOnClickListener(this)
        findViewById<TextView>(R.id.twoTv).setOnClickListener(this)
        findViewById<TextView>(R.id.oneTv).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelRtcApply).setOnClickListener(this)
        findViewById<TextView>(R.id.sendGoTv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.scoreLl).setOnClickListener(this)
        findViewById<ImageView>(R.id.scoreIv).setOnClickListener(this)
        findViewById<InterceptRelativeLayout>(R.id.liveDocRl).setOnClickListener(this)

        // The document manager is read with !!, so initListener expects BaseActivity to have
        // created it.
        mCCDocViewManager!!.setOnTalkerAuthDocListener(TalkerAuthDocListener())
        mCCAtlasClient?.setOnClassStatusListener(ClassStatusListener(this@ClassRoomActivity))
        mCCAtlasClient?.setOnNotifyStreamListener(StreamNotifyListener(this@ClassRoomActivity))
        mCCAtlasClient?.setOnMediaListener(ClassRoomMediaListener(this@ClassRoomActivity))
        mCCAtlasClient?.setOnVideoControlListener(ClassRoomVideoControlListener)
        mCCChatManager?.getChatHistory(ClassRoomChatHistoryCallback(this@ClassRoomActivity))
        mCCChatManager?.setOnChatListener(ClassRoomChatListener(this@ClassRoomActivity))
        mCCChatManager?.setOnGagListener(ClassRoomChatGagListener(this@ClassRoomActivity))
        mCCBarLeyManager?.setOnNotifyMaiStatusLisnter(ClassRoomMaiStatusListener(this@ClassRoomActivity))
        mCCBarLeyManager?.setOnNotifyInviteListener(InviteNotifyListener(this@ClassRoomActivity))
        mCCBarLeyManager?.setOnKickOutListener(KickOutListener(this@ClassRoomActivity))
        // Sending from the keyboard's Send action follows the same ban checks as the sendGoTv
        // button.
        findViewById<EditText>(R.id.sendEt).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Every action returns true, so the editor consumes all IME actions, not just
                // Send.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (findViewById<EditText>(R.id.sendEt).text.toString().trim().isNotEmpty()) {
                        // The ban branches return before the field is cleared, so blocked text
                        // stays in the input.
                        if (banChat) {
                            toast("您已被禁言")
                            return true
                        }
                        if (banAllChat) {
                            toast("全员禁言中")
                            return true
                        }
                        mCCChatManager?.sendMsg(findViewById<EditText>(R.id.sendEt).text.toString().trim())
                        emojiStatus = false
                        ToolUtils.HideKeyboard(v)
                        findViewById<GridView>(R.id.emojiGridGv).visibility = View.GONE
                    }
                    // Reached for both sent and blank input. Whitespace-only text is cleared
                    // without sending.
                    findViewById<EditText>(R.id.sendEt).setText("")
                    return true
                }
                return true
            }
        })

        // Detects the soft keyboard from layout changes, since Android gives no direct keyboard
        // visibility callback.
        findViewById<EditText>(R.id.sendEt).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val outRect = Rect()
                findViewById<LinearLayout>(R.id.allLl).getWindowVisibleDisplayFrame(outRect) //获取root在窗体的可视区域
                // Example: root height 2000, visible bottom 1200 → 800 px covered. If the bottom
                // bar is 150 px tall, 800 ≥ 150 counts as keyboard shown: the input bar appears
                // and the bottom bar and emoji grid are hidden.
                val rootInvisibleHeight = findViewById<LinearLayout>(R.id.allLl).rootView.height - outRect.bottom //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                // The emoji grid follows emojiStatus first. The keyboard branch below may then
                // hide it again in the same pass.
                if (emojiStatus) {
                    findViewById<GridView>(R.id.emojiGridGv).visibility = View.VISIBLE
                } else {
                    findViewById<GridView>(R.id.emojiGridGv).visibility = View.GONE
                }
                //不可视区域高度小于底部栏高度时，视为键盘未显示
                if (rootInvisibleHeight < findViewById<LinearLayout>(R.id.onlineBottomLl).height) {
                    if (!emojiStatus) {
                        findViewById<LinearLayout>(R.id.onlineBottomLl).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.bottomInputLl).visibility = View.GONE
                    }
                } else {

                    // While the keyboard covers the screen, the grid is hidden even if emojiStatus
                    // is true. It reappears on the next layout after the keyboard closes.
                    findViewById<LinearLayout>(R.id.bottomInputLl).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.onlineBottomLl).visibility = View.GONE
                    findViewById<GridView>(R.id.emojiGridGv).visibility = View.GONE
                }
            }
        })


        // The full-screen hooks do nothing. The time getters convert the SDK's "current_time" in
        // seconds to milliseconds.
        findViewById<InterCutVideoView>(R.id.interCutVideoView).setVideoEventListener(object : InterCutVideoView.VideoEventListener {
            override fun fullScreen() {
            }

            // Example: current_time 12.5 → 12500 ms. A missing bean gives 0, and a missing key
            // throws JSONException, which is caught and also gives 0.
            override fun getVideoCurrentTime(): Int {
                try {
                    val currentTime = mCCAtlasClient?.interactBean?.video?.getDouble("current_time")
                    return if (currentTime != null) {
                        (1000 * currentTime).toInt()
                    } else {
                        0
                    }

                } catch (e: Exception) {
                    e.printStackTrace()

                }

                return 0
            }

            override fun getAudioCurrentTime(): Int {
                try {
                    val currentTime = mCCAtlasClient?.interactBean?.audio?.getDouble("current_time")
                    return if (currentTime != null) {
                        (1000 * currentTime).toInt()
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                }

                return 0
            }

            override fun exitFullScreen() {
            }
        })
        mCCAtlasClient!!.setOnInterludeMediaListener(InterludeListener(this))

        // Sync data from the SDK goes straight to the insert player. Null payloads are ignored.
        mCCAtlasClient!!.setOnMediaSyncListener(object : OnMediaSyncListener {
            override fun OnMediaSync(data: JSONObject?) {
                if (data != null)
                    findViewById<InterCutVideoView>(R.id.interCutVideoView).syncMediaTime(data)
            }
        })

        // A tap cancels the pending auto-hide (code 2) before toggling, so the bars are not hidden
        // by an old timer.
        findViewById<InterCutVideoView>(R.id.interCutVideoView).setOnSurfaceClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mHandler.removeMessages(2)
                titleAnimatorAuto()
            }
        })
    }

    /**
     * The caller supplies a stream the room already knows. This method only prepares a renderer
     * and asks the client to subscribe.
     */
    fun addStream(stream: SubscribeRemoteStream) {
        //优先复用缓存的 SurfaceView
        if (!mViewPool.isEmpty()) {
            // A pooled view already went through initSurfaceContext when it was first created, so
            // only new views are initialised.
            surfaceRenderer = mViewPool.removeAt(0)
        } else {
            surfaceRenderer = SurfaceView(this)
            mCCAtlasClient?.initSurfaceContext(surfaceRenderer)
        }

        // The view is not added to mVideoStreamViews here. It travels inside SubCallBack, whose
        // success and failure paths run on the UI thread.
        val videoStreamView = VideoStreamView()
        videoStreamView.renderer = surfaceRenderer
        videoStreamView.stream = stream
        try {
            // A StreamException thrown synchronously is shown as a toast when it has a message.
            // Asynchronous failures come through SubCallBack.onFailure.
            mCCAtlasClient?.SubscribeStream(stream.remoteStream, 2, SubCallBack(videoStreamView))
        } catch (e: StreamException) {
            if (e.message != null) {
                toast(e.message!!)
            }
        }

    }

    /**
     * changed selects the flag: 0 audio, 1 video, 2 drawing, 3 lock, 4 setup-teacher. Only the
     * first view whose userId matches is updated. With no match, nothing changes and the adapter
     * is not notified.
     */
    fun updateVideos(userid: String, flag: Boolean, isSelf: Boolean, changed: Int) {
        for (i in 0 until mVideoStreamViews.size) {
            val videoStreamView = mVideoStreamViews[i]
            if (videoStreamView.stream.userId == userid) {
                if (changed == 0) {
                    videoStreamView.stream.setAllowAudio(flag)
                    // The microphone toast appears only when the matched user is the local
                    // publisher and the change did not come from this user (isSelf false).
                    if (mCCAtlasClient!!.userIdInPusher == userid && !isSelf) {
                        if (flag) {
                            Toast.makeText(this, "您被老师开启麦克风", Toast.LENGTH_SHORT).show()

                        } else {
                            Toast.makeText(this, "您被老师关闭麦克风", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (changed == 1) {
                    videoStreamView.stream.setAllowVideo(flag)
                } else if (changed == 2) {
                    videoStreamView.stream.setAllowDraw(flag)
                } else if (changed == 3) {
                    videoStreamView.stream.setLock(flag)
                } else if (changed == 4) {
                    videoStreamView.stream.setSetupTeacher(flag)
                }
                // Other change codes still refresh the list and return, so a later view with the
                // same userId is never reached.
                videoAdapter!!.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * Synchronized on the activity, so two removals cannot interleave their search and removal
     * steps.
     */
    @Synchronized
    fun removeStreamView(subscribeRemoteStream: SubscribeRemoteStream) {
        val remoteStream = subscribeRemoteStream.remoteStream
        // Screen-share streams never get a view here, so they are skipped before any lookup.
        if (remoteStream.isScreenStream) {
            return
        }

        var videoStreamView: VideoStreamView? = null
        try {
            for (i in 0 until mVideoStreamViews.size) {
                val videoStream = mVideoStreamViews[i]
                if (videoStream.stream.userId.equals(subscribeRemoteStream.userId)) {
                    videoStreamView = videoStream
                    break
                }
            }
            // A user with no view leaves the list, the pool and the subscription untouched.
            if (videoStreamView == null) {
                return
            }
            mVideoStreamViews.remove(videoStreamView)
            // The renderer goes back to the pool before the adapter refresh, so addStream can
            // reuse it.
            mViewPool.add(videoStreamView.renderer)
            videoAdapter!!.notifyDataSetChanged()

            // The stream is detached and unsubscribed after the view is gone from the list. A
            // StreamException at this step is swallowed and leaves the view already removed.
            subscribeRemoteStream.detach()
            mCCAtlasClient!!.unSubscribeStream(subscribeRemoteStream.remoteStream, null)
        } catch (e: StreamException) {
        }

    }

    /**
     * Returns early without interactBean. Otherwise it creates the local stream with the room's
     * media mode, attaches the camera to mSelfRenderer and describes the local user as a
     * SubscribeRemoteStream with role 1.
     */
    fun publishMine() {
        if (mCCAtlasClient?.interactBean == null) return

        mCCAtlasClient?.setCameraType(true)
        // Camera type true and app orientation true are set before and after local stream
        // creation, in this order.
        mCCAtlasClient?.createLocalStream(this, mCCAtlasClient!!.mediaMode, true)
        mCCAtlasClient?.setAppOrientation(true)
        mCCAtlasClient?.attachLocalCameraStram(mSelfRenderer)
        // The self entry takes its name from interactBean and its id from userIdInPusher, the id
        // updateVideos compares against for the microphone toast.
        val streamBean = SubscribeRemoteStream()
        streamBean.userName = mCCAtlasClient?.interactBean?.userName
        streamBean.userId = mCCAtlasClient?.userIdInPusher
        streamBean.userRole = 1

        mSelfStreamView?.setSurfaceViewList(mCCAtlasClient!!.surfaceViewList[0])
        mSelfStreamView?.stream = streamBean

        // When the room allows everyone audio, the user's own audio and video settings are forced
        // to true first. Otherwise the stored per-user settings are copied as they are.
        if (!mCCAtlasClient?.interactBean!!.isAllAllowAudio) {
            mSelfStreamView?.stream!!.setAllowAudio(mCCAtlasClient!!.interactBean.userSetting.isAllowAudio)
            mSelfStreamView?.stream!!.setAllowVideo(mCCAtlasClient!!.interactBean.userSetting.isAllowVideo)
        } else {
            mCCAtlasClient!!.interactBean.userSetting.isAllowAudio = true
            mCCAtlasClient!!.interactBean.userSetting.isAllowVideo = true
            mSelfStreamView?.stream!!.setAllowAudio(mCCAtlasClient!!.interactBean.userSetting.isAllowAudio)
            mSelfStreamView?.stream!!.setAllowVideo(mCCAtlasClient!!.interactBean.userSetting.isAllowVideo)
        }
        mSelfStreamView!!.stream.setAllowDraw(mCCAtlasClient!!.interactBean.userSetting.isAllowDraw)
        mSelfStreamView!!.stream.isSetupTeacher = mCCAtlasClient!!.interactBean.userSetting.isSetupTeacher
        mSelfStreamView!!.stream.isLock = mCCAtlasClient!!.interactBean.isLock

        // The self view joins the strip before publish is called, so it shows even while
        // publishing is pending. PublishMineCallBack handles the result.
        mVideoStreamViews.add(mSelfStreamView!!)
        videoAdapter!!.notifyDataSetChanged()
        mCCAtlasClient!!.publish(PublishMineCallBack(this))
    }

    /**
     * Synchronized like removeStreamView. Any exception from unpublish is printed and not
     * rethrown.
     */
    @Synchronized
    fun unPublishMine() {
        try {
            mCCAtlasClient?.unpublish(UnPublishMineCallBack(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 初始化CC文档
     */
    internal fun initCCDoc() {
        // Whiteboard height is 9/16 of the screen width with integer division. Example: 720 → 405.
        val width = DensityUtil.getWidth(this)
        val height = width * 9 / 16
        findViewById<DocView>(R.id.liveDocView).setWhiteboard(width, height, true)
        mCCDocViewManager?.setDocHistory(findViewById<DocView>(R.id.liveDocView), findViewById<DocWebView>(R.id.liveDocWebView))
        findViewById<DocView>(R.id.liveDocView).setDocWebViewSetVisibility(findViewById<DocWebView>(R.id.liveDocWebView))
        findViewById<DocView>(R.id.liveDocView).setGestureAction(true)
        findViewById<InterceptRelativeLayout>(R.id.liveDocRl).setBackgroundColor(Color.parseColor("#ffffff"))
        customeDialog?.dismiss()
    }


    /**
     * Dispatches on view id. The ban checks come before any send, and orientation changes update
     * the autoSizeIv icon to match.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // In sensor landscape, back returns to portrait instead of asking to exit, the same as
            // onBackPressed.
            R.id.backIv -> {
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    findViewById<ImageView>(R.id.autoSizeIv).setImageResource(R.drawable.icon_video_enlarge)
                } else {
                    showExitPop("您确认结束观看吗？", false)
                }
            }
            // doScare true only shows a toast with the points already shown in scoreTv. Otherwise
            // it requests the points.
            R.id.scoreLl -> {
                if (doScare) {
                    toast("您已领取${findViewById<TextView>(R.id.scoreTv).text}积分，可在“我的积分”中查看")
                } else {
                    gainAppWatchPoint()
                }
            }
            // Hides the small icon and slides the card back in with isHide true.
            // CardSlideToLeftListener receives that flag.
            R.id.scoreIv -> {
                findViewById<ImageView>(R.id.scoreIv).visibility = View.INVISIBLE
                cardSlideToLeft(findViewById<LinearLayout>(R.id.scoreLl), true)
            }
            // Anything other than sensor or fixed portrait switches to sensor portrait. Portrait
            // switches to sensor landscape, and onConfigurationChanged then resizes the views.
            R.id.autoSizeIv -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    findViewById<ImageView>(R.id.autoSizeIv).setImageResource(R.drawable.icon_video_enlarge)
                } else {
                    findViewById<ImageView>(R.id.autoSizeIv).setImageResource(R.drawable.icon_video_small)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
            // Only the icon and flag change here.
            R.id.barrageIv -> {
                if (barrageState) {
                    barrageState = false
                    findViewById<ImageView>(R.id.barrageIv).setImageResource(R.drawable.icon_barrage)
                } else {
                    barrageState = true
                    findViewById<ImageView>(R.id.barrageIv).setImageResource(R.drawable.icon_barrage_normal)
                }
            }
            R.id.liveDocRl -> {
                mHandler.removeMessages(2)
                titleAnimatorAuto()
            }
            // Unlike the keyboard path, this also restores the emoji icon, since the grid is
            // closed on send.
            R.id.sendGoTv -> {
                if (findViewById<EditText>(R.id.sendEt).text.toString().trim().isNotEmpty()) {
                    if (banChat) {
                        toast("您已被禁言")
                        return
                    }
                    if (banAllChat) {
                        toast("全员禁言中")
                        return
                    }
                    mCCChatManager?.sendMsg(findViewById<EditText>(R.id.sendEt).text.toString().trim())
                    emojiStatus = false
                    findViewById<ImageView>(R.id.emojiIv).setImageResource(R.drawable.icon_emoji)
                    ToolUtils.HideKeyboard(findViewById<TextView>(R.id.sendGoTv))
                    findViewById<GridView>(R.id.emojiGridGv).visibility = View.GONE
                }
                findViewById<EditText>(R.id.sendEt).setText("")

            }
            R.id.giftIv -> {
                showVideoGiftPop()

            }
            // Toggles the grid flag and icon. The keyboard is hidden when the grid opens.
            R.id.emojiIv -> {
                if (findViewById<GridView>(R.id.emojiGridGv).visibility == View.VISIBLE) {
                    emojiStatus = false
                    findViewById<ImageView>(R.id.emojiIv).setImageResource(R.drawable.icon_emoji)
                    ToolUtils.showSoftInputFromWindow(this, findViewById<EditText>(R.id.sendEt))
                } else {
                    emojiStatus = true
                    findViewById<ImageView>(R.id.emojiIv).setImageResource(R.drawable.icon_keybord)
                    ToolUtils.HideKeyboard(v)
                }
            }
            // Banned users cannot even open the keyboard from this entry.
            R.id.sendTv -> {
                if (banChat) {
                    toast("您已被禁言")
                    return
                }
                if (banAllChat) {
                    toast("全员禁言中")
                    return
                }
                ToolUtils.showSoftInputFromWindow(this, findViewById<EditText>(R.id.sendEt))
            }
            R.id.moreIv -> {
                showMorePop(findViewById<LinearLayout>(R.id.onlineBottomLl))
            }
            // Sends the fixed text "2" as a chat message, with the same ban checks. oneTv does the
            // same with "1".
            R.id.twoTv -> {
                if (banChat) {
                    toast("您已被禁言")
                    return
                }
                if (banAllChat) {
                    toast("全员禁言中")
                    return
                }
                mCCChatManager?.sendMsg("2")
                emojiStatus = false
                ToolUtils.HideKeyboard(v)
            }
            R.id.oneTv -> {
                if (banChat) {
                    toast("您已被禁言")
                    return
                }
                if (banAllChat) {
                    toast("全员禁言中")
                    return
                }
                mCCChatManager?.sendMsg("1")
                emojiStatus = false
                ToolUtils.HideKeyboard(v)
            }
            // Only a live room can start the request. Camera and microphone permission (request
            // code 11) is asked first. If it is denied, nothing happens.
            R.id.handIv -> {
                if (mCCAtlasClient!!.isRoomLive) {
                    MPermissionUtils.requestPermissionsResult(
                        this, 11,
                        arrayOf(
                            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                        ),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                // When already joined, the panel is shown again instead of sending
                                // another hands-up request.
                                if (isRtcing) {
                                    findViewById<LinearLayout>(R.id.rtcLl).visibility = View.VISIBLE
                                } else {
                                    mCCBarLeyManager?.handsUp(ClassRoomHandsUpCallBack(this@ClassRoomActivity))
                                }
                            }

                            override fun onPermissionDenied() {

                            }
                        })
                } else {
                    toast("直播还未开始，请耐心等待")
                }
            }

            // When joined: reset the panel, record status "4" and lower the hand. Otherwise:
            // cancel the pending request and hide the panel.
            R.id.cancelRtcApply -> {
                if (isRtcing) {
                    restRtc()
                    addUserMiniClazzRecord("4")
                    mCCBarLeyManager!!.handsDown(HandsDownCallBack())
                } else {
                    mCCBarLeyManager?.handsUpCancel(OnClickConnectCallBack(this))
                    findViewById<LinearLayout>(R.id.rtcLl).visibility = View.GONE
                }
            }

            // noticeTv visibility chooses the direction. hideNoticeAnimation sets it back to GONE
            // only when its animation ends.
            R.id.noticeIv -> {
                if (findViewById<TextView>(R.id.noticeTv).visibility == View.GONE) {
                    // The white background is set before the reveal starts so the growing circle
                    // has something to show.
                    findViewById<RelativeLayout>(R.id.noticeRl).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.noticeTv).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.noticeIv).setImageResource(R.drawable.icon_notice)
                    showNoticeAnimation()
                } else {
                    findViewById<ImageView>(R.id.noticeIv).setImageResource(R.drawable.icon_notice_close)
                    hideNoticeAnimation()
                }

            }
        }
    }

    /**
     * Restores the panel's pending-request texts and color and hides it. The next showing starts
     * from the request state.
     */
    internal fun restRtc() {
        findViewById<TextView>(R.id.cancelRtcApply).text = "取消申请"
        findViewById<TextView>(R.id.rtcApplyingDesc).text = "视频连麦申请中..."
        findViewById<TextView>(R.id.cancelRtcApply).setBackgroundColor(ContextCompat.getColor(this, R.color.color_38404b))
        findViewById<LinearLayout>(R.id.rtcLl).visibility = View.GONE
    }

    /**
     * The Timer is created once and reused, and tasks run on its background thread rather than the
     * UI thread. Period 1000 ms with no initial delay.
     */
    internal fun startCmTimer() {
        cmCount = 0
        if (cmTimer == null) {
            cmTimer = Timer()
        }
        if (cmTimerTask != null) {
            cmTimerTask!!.cancel()
        }
        cmTimerTask = CmTimerTask(this)
        // A cancelled TimerTask cannot be scheduled again, which is why a new CmTimerTask is built
        // on each start.
        cmTimer!!.schedule(cmTimerTask, 0, 1000)
    }

    /**
     * Example: t = 125 → 125 / 60 = 2 and 125 % 60 = 5 → "视频连麦中: 02:05".
     */
    internal fun formatTime(t: Int): String {
        val minTime = t / 60
        val secondTime = t % 60
        return "视频连麦中: ${addZero(minTime)}:${addZero(secondTime)}"
    }

    /**
     * Pads one digit to two: 9 → "09", 10 → "10". Values of 100 or more keep all their digits.
     */
    private fun addZero(t: Int): String {
        return if (t > 9) {
            "$t"
        } else {
            "0$t"
        }
    }

    /**
     * Cancels the task but keeps the Timer and the task reference. startCmTimer later cancels it
     * again, which has no effect.
     */
    internal fun stopCmTimer() {
        if (cmTimerTask != null) {
            cmTimerTask!!.cancel()
        }
    }

    /**
     * Clearing the reference is what allows start10sTimerTask to schedule again.
     */
    internal fun cancel10sTimerTask() {
        if (null != cm10sTimerTask) {
            cm10sTimerTask!!.cancel()
            cm10sTimerTask = null
        }
    }

    /**
     * Uses cmTimer!!, so it requires startCmTimer to have created the Timer first. Otherwise it
     * throws.
     */
    internal fun start10sTimerTask() {
        if (null != cm10sTimerTask) {
            return
        }
        cm10sTimerTask = Start10sTimerTask(this)
        // A one-shot run after 10 000 ms.
        cmTimer!!.schedule(cm10sTimerTask, 10000)
    }

    /**
     * The reveal starts at the right edge, level with the middle of the icon, and grows from
     * radius 0 to the view's width. Below Lollipop, the text simply appears.
     */
    private fun showNoticeAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (ViewAnimationUtils.createCircularReveal(findViewById<RelativeLayout>(R.id.noticeRl), findViewById<RelativeLayout>(R.id.noticeRl).width, findViewById<ImageView>(R.id.noticeIv).height / 2, 0f, findViewById<RelativeLayout>(R.id.noticeRl).width.toFloat())).apply {
                interpolator = AccelerateInterpolator()
                duration = 500L
                start()
            }
        }
    }

    /**
     * The shrinking circle starts at the bottom-right corner with the diagonal as radius, so the
     * whole view is covered at first. Example: 300×100 → about 316.2.
     */
    private fun hideNoticeAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (ViewAnimationUtils.createCircularReveal(
                findViewById<RelativeLayout>(R.id.noticeRl), findViewById<RelativeLayout>(R.id.noticeRl).width, findViewById<RelativeLayout>(R.id.noticeRl).height, Math.hypot(findViewById<RelativeLayout>(R.id.noticeRl).width.toDouble(), findViewById<RelativeLayout>(R.id.noticeRl).height.toDouble()).toFloat(),
                0f
            )).apply {
                interpolator = AccelerateInterpolator()
                duration = 500L
                start()
            }.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Hiding the text and clearing the background only at the end keeps them visible
                // while the circle shrinks. Below Lollipop, no animation starts and this listener
                // is never added.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<TextView>(R.id.noticeTv).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.noticeRl).setBackgroundResource(R.color.transparent)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
    }

    /**
     * Any orientation other than landscape, including undefined, takes the non-full-screen branch.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true)
        } else {
            fullScreen(false)
        }
    }

    /**
     * 初始化表情包列表
     */
    private fun initEmoji() {
        // Cells follow EmojiUtil.imgs. The last cell deletes one input unit and the others insert
        // an emoji.
        val emojiAdapter = EmojiAdapter(this)
        emojiAdapter.bindData(EmojiUtil.imgs)
        findViewById<GridView>(R.id.emojiGridGv).adapter = emojiAdapter
        findViewById<GridView>(R.id.emojiGridGv).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (findViewById<EditText>(R.id.sendEt) == null) {
                    return
                }
                // Example: 292 characters → 300 − 292 − 8 = 0, allowed. 293 → −1, rejected with
                // the 300-character toast. The check runs before deletes as well.
                val msgFilterIndex = 300 - findViewById<EditText>(R.id.sendEt).text.length - 8
                if (msgFilterIndex < 0) {
                    ToastUtil.showShort(
                        this@ClassRoomActivity, "字符数超过300字"
                    )
                } else {
                    // The last index is the delete cell, so an emoji index is never equal to
                    // imgs.size − 1.
                    if (position == EmojiUtil.imgs.size - 1) {
                        EmojiUtil.deleteInputOne(findViewById<EditText>(R.id.sendEt))
                    } else {
                        EmojiUtil.addEmoji(this@ClassRoomActivity, findViewById<EditText>(R.id.sendEt), position)
                    }
                }
            }
        }
    }

    /**
     * A second tap closes the open popup. Otherwise a new popup is built, placed above the anchor
     * bar and the more icon is rotated.
     */
    private fun showMorePop(mLayout: View) {
        // isShowing is checked so that a popup already closed by an outside tap is rebuilt instead
        // of dismissed again.
        if (morePopWindow != null && morePopWindow!!.isShowing) {
            morePopWindow?.dismiss()
            return
        }
        morePopWindow = VideoMoreWindow(this, false, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.commentIv -> {
                        LiveCommentFragment().newInstance(skuId, lesperiodId).show(supportFragmentManager, "custom")
                        morePopWindow?.dismiss()
                    }
                    R.id.shareIv -> { //分享
                        showSharePop()
                        morePopWindow?.dismiss()
                    }

                }
            }
        }
        )
        // Every dismissal, whether by choice or outside touch, rotates the icon back from −45 to 0
        // degrees.
        morePopWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                moreAnimator = ObjectAnimator.ofFloat(this@ClassRoomActivity.findViewById<ImageView>(R.id.moreIv), "rotation", - 45f, 0f)
                animatorSet = AnimatorSet()
                animatorSet!!.play(moreAnimator)
                animatorSet!!.duration = 300
                animatorSet!!.start()
            }
        })

        // The popup is measured before it is shown so that its size can be used to place it.
        val mLoc = IntArray(2)
        mLayout.getLocationOnScreen(mLoc)
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size.
        morePopWindow?.contentView!!.measure(0, 0)
        val h = morePopWindow?.contentView!!.measuredHeight
        val w = morePopWindow?.contentView!!.measuredWidth

        // x = anchor width − popup width − 20dp; y = anchor top on screen − popup height − 10dp.
        // Example: 1080 − 300 − 60 (at 3× density) = 720.
        morePopWindow?.showAtLocation(mLayout, Gravity.NO_GRAVITY, mLayout.width - w - ToolUtils.dip2px(this, 20f), mLoc[1] - h - ToolUtils.dip2px(this, 10f))

        moreAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.moreIv), "rotation", 0f, - 45f)
        animatorSet = AnimatorSet()
        animatorSet!!.play(moreAnimator)
        animatorSet!!.duration = 300
        animatorSet!!.start()
    }

    /**
     * Toggles like the more popup. Confirming sends one token per checked gift and then closes.
     */
    private fun showVideoGiftPop() {
        if (videoGiftWindow != null && videoGiftWindow!!.isShowing) {
            videoGiftWindow?.dismiss()
            return
        }
        videoGiftWindow = VideoGiftWindow(this, giftList, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A banned user's gifts are skipped silently. The popup still closes and no toast
                // is shown.
                for (i in giftList) {
                    if (i.isCheck) {
                        if (!banChat && !banAllChat) {
                            mCCChatManager?.sendMsg("[*aa#_${i.theGiftId}]")
                        }
                    }
                }
                videoGiftWindow?.dismiss()
            }
        })
        // Centered on screen and moved up by the navigation bar height when there is room for one.
        videoGiftWindow?.showAtLocation(findViewById<ImageView>(R.id.moreIv), Gravity.CENTER, 0, - ToolUtils.getNavigationBarHeightIfRoom(this))

    }

    /**
     * true makes the video area and insert player fill the screen and hides the status bar. false
     * restores the 16:9 height and hides the landscape-only controls.
     */
    private fun fullScreen(enable: Boolean) {
        if (enable) {
            findViewById<View>(R.id.liveLine).visibility = View.GONE

            // Each findViewById result is checked before use, so a layout without one of these
            // views skips that resize.
            val params = if (findViewById<RelativeLayout>(R.id.liveRl) != null)
                findViewById<RelativeLayout>(R.id.liveRl).layoutParams else null
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (findViewById<RelativeLayout>(R.id.liveRl) != null)
                findViewById<RelativeLayout>(R.id.liveRl).setLayoutParams(params)

            val params2 = if (findViewById<InterCutVideoView>(R.id.interCutVideoView) != null)
                findViewById<InterCutVideoView>(R.id.interCutVideoView).layoutParams else null
            params2?.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (findViewById<InterCutVideoView>(R.id.interCutVideoView) != null)
                findViewById<InterCutVideoView>(R.id.interCutVideoView).setLayoutParams(params2)
            // The status bar is hidden and system-window fitting is turned off so the video
            // reaches the top edge.
            ImmersionBar.hideStatusBar(window)
            mImmersionBar?.fitsSystemWindows(false)
            mImmersionBar?.init()

        } else {
            findViewById<View>(R.id.liveLine).visibility = View.VISIBLE
            findViewById<EditText>(R.id.liveEt).visibility = View.GONE
            findViewById<ImageView>(R.id.changeIv).visibility = View.GONE
            findViewById<ImageView>(R.id.barrageIv).visibility = View.GONE

            // Uses the same 16:9 formula as initView, so portrait sizing matches the initial
            // layout.
            val params = if (findViewById<RelativeLayout>(R.id.liveRl) != null)
                findViewById<RelativeLayout>(R.id.liveRl).layoutParams else null
            params?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
            if (findViewById<RelativeLayout>(R.id.liveRl) != null)
                findViewById<RelativeLayout>(R.id.liveRl).setLayoutParams(params)

            val params2 = if (findViewById<InterCutVideoView>(R.id.interCutVideoView) != null)
                findViewById<InterCutVideoView>(R.id.interCutVideoView).layoutParams else null
            params2?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
            if (findViewById<InterCutVideoView>(R.id.interCutVideoView) != null)
                findViewById<InterCutVideoView>(R.id.interCutVideoView).setLayoutParams(params2)

            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mImmersionBar?.fitsSystemWindows(true)
            mImmersionBar?.init()


        }
        // The insert player is told the mode after its height has changed.
        if (findViewById<InterCutVideoView>(R.id.interCutVideoView) != null) {
            findViewById<InterCutVideoView>(R.id.interCutVideoView)?.setFullScreen(enable)
        }
    }

    /**
     * 显示title，并在3秒后自动收回
     */
    private fun titleAnimatorAuto() {
        // Acts as a toggle: bars already shown are hidden at once. Otherwise they slide back to
        // translation 0 and are hidden again after 3 s.
        if (findViewById<LinearLayout>(R.id.videoTopLl).isShown) {
            titleAnimatorHide()
        } else {
            findViewById<LinearLayout>(R.id.videoTopLl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.videoLl).visibility = View.VISIBLE
            // Animating to 0 undoes the offsets left by titleAnimatorHide.
            val bottomOut: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoLl), "translationY", 0f)
            val topOut: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoTopLl), "translationY", 0f)
            animatorSet = AnimatorSet()
            animatorSet!!.play(topOut).with(bottomOut)
            animatorSet!!.duration = 500
            animatorSet!!.start()

            // The 3 s hide is posted as a code 2 message. Click handlers remove it before
            // toggling, so stale timers don't close freshly shown bars.
            val msg = Message()
            msg.what = 2
            mHandler.sendMessageDelayed(msg, 3000)
            animatorSet!!.addListener(ClassRoomAutoAnimatorListener())
        }
    }

    /**
     * Does nothing if the top bar is not shown, so a late code 2 message is harmless.
     */
    private fun titleAnimatorHide() {
        if (findViewById<LinearLayout>(R.id.videoTopLl).isShown) {
            // The bottom bar moves down by its own height and the top bar up by its own height, so
            // both leave the screen fully.
            val bottomText: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoLl), "translationY", findViewById<LinearLayout>(R.id.videoLl).height.toFloat())
            val topText: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoTopLl), "translationY", -1f * findViewById<LinearLayout>(R.id.videoTopLl).height)
            animatorSet = AnimatorSet()
            animatorSet!!.play(topText).with(bottomText)
            animatorSet!!.duration = 500
            animatorSet!!.start()
            animatorSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                // GONE at the end keeps the bars out of layout and makes isShown false for the
                // next toggle.
                override fun onAnimationEnd(animator: Animator) {
                    findViewById<LinearLayout>(R.id.videoLl).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.videoTopLl).visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
        }
    }


    /**分享**/
    fun showSharePop() {
        // Loads the share drawable as a full-size bitmap. SharePopTarget receives it when it is
        // ready.
        val mTarget: SharePopTarget = SharePopTarget(this, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        Glide.with(this)
            .asBitmap()
            .load(R.drawable.icon_share_two)
            .into(mTarget)
    }

    /**
     * Share result callbacks: start does nothing, and the others show a toast.
     */
    override fun onStart(share_media: SHARE_MEDIA?) {

    }

    /**
     * UMShareListener success callback.
     */
    override fun onResult(share_media: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(share_media: SHARE_MEDIA?) {
        ToolUtils.HideKeyboard(findViewById<LinearLayout>(R.id.allLl))
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }


    /**
     * isAlone is passed to ChooseNormalWindow unchanged. The left button only closes the popup.
     */
    fun showExitPop(title: String, isAlone: Boolean) {
        exitPopWindow = ChooseNormalWindow(this, title, "取消", ContextCompat.getColor(this, R.color.color_666666), "确定", ContextCompat.getColor(this, R.color.color_FF4E00), isAlone, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.leftTv -> {
                        exitPopWindow?.dismiss()
                    }
                    R.id.rightTv -> {

                        // Records status "2" before anything is torn down.
                        addUserMiniClazzRecord("2")
                        // A final report sends the seconds since the last 30 s report. The tick
                        // runnable and all four message codes are then removed, so no report
                        // follows.
                        if (runnable != null) {
                            addUserCourseActionLog()
                            duration = 0
                            mHandler.removeCallbacks(runnable)
                            mHandler.removeMessages(1)
                            mHandler.removeMessages(2)
                            mHandler.removeMessages(3)
                            mHandler.removeMessages(4)
                        }
                        // exit leaves or unpublishes asynchronously. The popup is dismissed right
                        // after the call.
                        exit()
                        exitPopWindow?.dismiss()

                    }
                }
            }
        })
        // Touches outside do not dismiss the popup, so one of the two buttons must be pressed.
        exitPopWindow?.isOutsideTouchable = false
        exitPopWindow?.showAtLocation(findViewById<LinearLayout>(R.id.allLl), Gravity.CENTER, 0, 0)
    }

    /**
     * When joined, the local stream is unpublished first and ExitCallback continues the exit.
     * Otherwise the documents are released and LeaveCallback follows leaving the room.
     */
    fun exit() {
        // restRtc hides the panel before the asynchronous unpublish.
        if (isRtcing) {
            restRtc()
            mCCAtlasClient?.unpublish(ExitCallback(this))
        } else {
            mCCDocViewManager!!.release()
            mCCAtlasClient!!.leave(LeaveCallback(this))
        }
    }

    /**
     * Any open private-chat popup is closed before a new one is shown.
     */
    private fun showPrivateChatWindow(teacherName: String) {
        if (privateChatPopWindow != null && privateChatPopWindow!!.isShowing) privateChatPopWindow!!.dismiss()
        privateChatPopWindow = ChoosePrivateChatWindow(this, teacherName)
        privateChatPopWindow?.showAtLocation(findViewById<LinearLayout>(R.id.allLl), Gravity.CENTER, 0, 0)
    }

    /**
     * Adapter for the reward animation layout. Same gift id and same user combine into one row
     * whose count grows.
     */
    private fun initRewardLayout() {
        findViewById<RewardLayout>(R.id.rewardLayout).setGiftAdapter(object : RewardLayout.GiftAdapter<SendGiftBean>() {
            // Fills a new row and starts the combo count at the amount sent.
            override fun onInit(convertView: View, bean: SendGiftBean): View {
                val giftImage: ImageView = convertView.findViewById(R.id.iv_gift_img) //礼物图片
                val giftNum: TextView = convertView.findViewById(R.id.tv_gift_amount) //礼物数量
                val userName: TextView = convertView.findViewById(R.id.tv_user_name) //用户名
                val giftName: TextView = convertView.findViewById(R.id.tv_gift_name) //礼物名
                val userPic: ImageView = convertView.findViewById(R.id.riv_gift_my_avatar) //用户头像

                //给子View赋值，以实现显示内容的刷新
                GlideImageLoader().displayCircleCrop(this@ClassRoomActivity, if (bean.userImg != null && bean.userImg?.length ?: 0 > 0) {
                    bean.userImg
                } else {
                    R.drawable.icon_user_default
                }, userPic)
                giftNum.setText("x" + bean.theSendGiftSize)
                // theGiftCount holds the running total that onUpdate adds to.
                bean.theGiftCount = bean.theSendGiftSize
                giftImage.setImageResource(bean.giftImg)
                userName.text = bean.userName
                giftName.text = "送出 " + bean.giftName
                return convertView
            }

            // Called for a repeat of a shown gift: the new total is the incoming amount plus the
            // stored total.
            override fun onUpdate(convertView: View, bean: SendGiftBean): View {
                val giftImage: ImageView = convertView.findViewById(R.id.iv_gift_img)
                val giftNum: TextView = convertView.findViewById(R.id.tv_gift_amount)

                //给子View赋值，以实现显示内容的刷新
                var showNum = bean.theSendGiftSize
                // Example: stored total 3, incoming size 1 → shows "x4" and stores 4.
                showNum += bean.theGiftCount
                giftNum.text = "x$showNum"
                giftImage.setImageResource(bean.giftImg)
                NumAnim().start(giftNum)
                bean.theGiftCount = showNum
                // The refresh time and tag are set so the layout sees this row as recently
                // updated.
                bean.theLatestRefreshTime = System.currentTimeMillis()
                //刷新Bean的信息（特别是时间）
                convertView.tag = bean
                return convertView
            }

            //子项退出动画
            override fun outAnim(): AnimationSet {
                return AnimUtil.getOutAnimation(this@ClassRoomActivity)
            }

            //子项进入动画
            override fun addAnim(convertView: View) {
                // The row slides in while the gift image runs a second in-animation.
                // ComboAnimListener receives the count view and a NumAnim.
                val giftNum = convertView.findViewById<TextView>(R.id.tv_gift_amount)
                val giftImg = convertView.findViewById<ImageView>(R.id.iv_gift_img)
                val inRight = AnimUtil.getInAnimation(this@ClassRoomActivity)
                val enlarge = AnimUtil.getInAnimation(this@ClassRoomActivity)
                val comboNum = NumAnim()
                enlarge.startTime = 500
                enlarge.setAnimationListener(ComboAnimListener(giftNum, comboNum))
                convertView.startAnimation(inRight)
                giftImg.startAnimation(enlarge)
            }

            //礼物id与用户id都相同时视为连续赠送
            override fun checkUnique(enter: SendGiftBean, loc: SendGiftBean): Boolean {
                // Matching uses both ids, so the same gift from two users gives two rows.
                return enter.theGiftId == loc.theGiftId && enter.theUserId == loc.theUserId
            }

            override fun onComboEnd(bean: SendGiftBean) {
            }

            //复制新进的Bean
            override fun generateBean(bean: SendGiftBean): SendGiftBean? {
                // Returns a clone of the incoming bean, or null if cloning is not supported.
                try {
                    return bean.clone() as SendGiftBean
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }
                return null
            }

            override fun onKickEnd(bean: SendGiftBean) {
            }
        })
    }

    /**
     * Landscape back only returns to portrait. In portrait, it asks for confirmation instead of
     * finishing.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            findViewById<ImageView>(R.id.autoSizeIv).setImageResource(R.drawable.icon_video_enlarge)
        } else {
            showExitPop("您确认结束观看吗？", false)
        }
    }

    /**
     * Needs App.instance.user_2 to be non-null. Names longer than 6 characters are cut to the
     * first 6 plus "...", e.g. "abcdefgh" → "abcdef...".
     */
    fun showLoginUser() {
        // A null nickname fails the length test and is concatenated in the else branch.
        if (App.instance.user_2!!.nickname != null && App.instance.user_2!!.nickname.length > 6
        ) {
            findViewById<TextView>(R.id.loginToLiveTv).text = "欢迎" + App.instance.user_2!!.nickname.substring(
                0,
                6
            ) + "...进入直播间"
        } else {
            findViewById<TextView>(R.id.loginToLiveTv).text = "欢迎" + App.instance.user_2!!.nickname + "进入直播间"
        }
        findViewById<TextView>(R.id.loginToLiveTv).visibility = View.VISIBLE
        // Code 1 hides the welcome text 2 s later.
        val msg = Message()
        msg.what = 1
        mHandler.sendMessageDelayed(msg, 2000)
    }

    private fun initGiftList() {
        // theGiftId values 11 to 14 and 21 are sent as "[*aa#_id]" chat messages. Every entry
        // carries the current user's id, name and photo.
        giftList.add(
            SendGiftBean(
                App.instance.user_2?.id ?: "",
                11,
                App.instance.user_2!!.nickname,
                "小星星",
                R.drawable.icon_gift_star,
                2000,
                App.instance.user_2!!.photoUrl ?: ""
            )
        )
        giftList.add(
            SendGiftBean(
                App.instance.user_2?.id ?: "",
                12,
                App.instance.user_2!!.nickname,
                "康乃馨",
                R.drawable.icon_gift_flows,
                2000,
                App.instance.user_2!!.photoUrl ?: ""
            )
        )
        giftList.add(
            SendGiftBean(
                App.instance.user_2?.id ?: "",
                13,
                App.instance.user_2!!.nickname,
                "鼓掌",
                R.drawable.icon_gift_hand,
                2000,
                App.instance.user_2!!.photoUrl ?: ""
            )
        )
        giftList.add(
            SendGiftBean(
                App.instance.user_2?.id ?: "",
                14,
                App.instance.user_2!!.nickname,
                "爱心",
                R.drawable.icon_gift_heart,
                2000,
                App.instance.user_2!!.photoUrl ?: ""
            )
        )
        giftList.add(
            SendGiftBean(
                App.instance.user_2?.id ?: "",
                21,
                App.instance.user_2!!.nickname,
                "棒棒糖",
                R.drawable.icon_gift_sugar,
                2000,
                App.instance.user_2!!.photoUrl ?: ""
            )
        )
    }

    /**
     * Forwards pause to the reward layout so its animations follow the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        findViewById<RewardLayout>(R.id.rewardLayout)?.onPause()
    }

    /**
     * Resumes both the reward layout and the insert player.
     */
    override fun onResume() {
        super.onResume()
        findViewById<RewardLayout>(R.id.rewardLayout)?.onResume()
        findViewById<InterCutVideoView>(R.id.interCutVideoView)?.onResume()
    }

    /**
     * Clears the handler, stops the reward layout and insert player, and closes the exit popup
     * before calling super.
     */
    override fun onDestroy() {
        mHandler.removeMessages(1)
        // A null token removes every pending message and callback, including the tick runnable and
        // the 30 s report.
        mHandler.removeCallbacksAndMessages(null)
        findViewById<RewardLayout>(R.id.rewardLayout)?.onDestroy()
        findViewById<InterCutVideoView>(R.id.interCutVideoView)?.onStop()
        if (exitPopWindow != null) exitPopWindow?.dismiss()

        super.onDestroy()
    }

    /**
     * The request is bound to the lifecycle, runs on the IO scheduler and delivers on the main
     * thread. TeacherInfoObserver handles the response.
     */
    private fun getTeacherInfoById() {
        RetrofitFactory.getFactory()
            .createService()
            .getTeacherInfoById(teacherId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TeacherInfoObserver(this, this))
    }

    /**
     * SDK results are moved onto the UI thread. On success, the runnable receives this callback,
     * which carries the VideoStreamView from addStream, and the stream.
     */
    inner class SubCallBack(val videoStreamView: VideoStreamView) : CCAtlasCallBack<CCStream> {
        override fun onSuccess(stream: CCStream) {
            this@ClassRoomActivity.runOnUiThread(SubCallBackSuccessRunnable(this@ClassRoomActivity, this, stream))
        }

        override fun onFailure(errCode: Int, errMsg: String) {
            this@ClassRoomActivity.runOnUiThread(FailureRunnable(errMsg))
        }
    }

    //上报用户在直播间的状态记录
    fun addUserMiniClazzRecord(status: String) {
        // "talker" and "1" are fixed, and the nickname defaults to empty. The result is ignored
        // both on success and on failure.
        RetrofitFactory.getFactory().createService().addUserMiniClazzRecord(lesperiodId, "talker", status, "1", App.instance.user_2?.nickname ?: "").compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo?>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }


    /**
     * 上报观看用户课程信息
     */
    private fun addUserCourseActionLog() {
        // liveTime is treated as epoch milliseconds. A null or blank value skips the report, and a
        // non-numeric value makes toLong throw.
        if (mCCAtlasClient!!.liveTime == null) {
            return
        }
        if (mCCAtlasClient!!.liveTime.isBlank()) {
            return
        }
        // Example: now − liveTime = 125 000 ms → 125 s. A negative difference gives 0.
        liveStartTime = if ((System.currentTimeMillis() - mCCAtlasClient!!.liveTime
                .toLong()) > 0
        ) {
            //当前时间与直播开始时间之差（秒）
            ((System.currentTimeMillis() - mCCAtlasClient!!.liveTime
                .toLong()) / 1000).toInt()
        } else {
            0
        }
        //观看课程的总时长
        allTime += duration

        // Example: duration 30 with allTime 60 before the report → allTime 90, and the total sent
        // is 125 + 90 = "215". duration and startTime are sent as strings.
        RetrofitFactory.getFactory()
            .createService()
            .addUserCourseActionLog("1", duration.toString(), startTime, lesperiodId, (liveStartTime + allTime).toString(), "3")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo?>(this) {
                override fun onSuccess(t: RespBaseInfo?) {

                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    //记录用户观看课时信息
    private fun sendWatchLesData() {
        // Bound until DESTROY, so the request is not disposed at stop. The response is ignored.
        val bean = WatchBean(lesperiodId)
        val body: RequestBody? = RetrofitFactory.getBody(bean)
        RetrofitFactory.getFactory().createService()
            .sendWatchLesData(body)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo?>(this) {
                override fun onSuccess(t: RespBaseInfo?) {

                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Requests the watch points. AppWatchPointObserver handles the response.
     */
    private fun gainAppWatchPoint() {
        val requestBean = BaseRequestBean("")
        val body: RequestBody? = RetrofitFactory.getBody(requestBean)
        RetrofitFactory.getFactory().createService()
            .gainAppWatchPoint(body)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AppWatchPointObserver(this, this))
    }

    //获得用户积分任务
    private fun getAppPointTaskList() {
        // Called at most once, from the tick handler when the watch threshold is reached.
        val requestBean = BaseRequestBean("")
        val body: RequestBody? = RetrofitFactory.getBody(requestBean)
        RetrofitFactory.getFactory().createService()
            .getAppPointTaskList(body)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AppIntegralDoRespBean?>(this) {
                override fun onSuccess(t: AppIntegralDoRespBean?) {
                    // Proceeds only for code 0 with a non-empty list.
                    if (t?.code == 0) {
                        if (t.data != null && !t.data.isEmpty()) {
                            var isHaveLis = false
                            for (i in t.data) {
                                // Only task type 1 with finishNum below cycleLimit shows the card.
                                // If several match, the last one's pointNum remains in scoreTv.
                                if (i.taskType == 1) {
                                    //观看直播视频
                                    if (i.finishNum < i.cycleLimit) {
                                        findViewById<TextView>(R.id.scoreTv).text = i.pointNum
                                        findViewById<LinearLayout>(R.id.scoreLl).visibility = View.VISIBLE
                                        isHaveLis = true
                                    }
                                }
                            }
                            // Slides the card in with isHide false only if some task qualified.
                            if (isHaveLis) {
                                cardSlideToLeft(findViewById<LinearLayout>(R.id.scoreLl), false)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Makes the view visible and moves it from its own width to 0, so it enters from the right.
     * CardSlideToLeftListener receives isHide and the view.
     */
    fun cardSlideToLeft(view: View, isHide: Boolean) {
        view.visibility = View.VISIBLE

        // A view that has never been laid out has width 0, so it appears in place without moving.
        val objAnim_translationX = ObjectAnimator.ofFloat(
            view,"translationX",
            view.width.toFloat(), 0f
        )
        val animSet = AnimatorSet()
        animSet.play(objAnim_translationX)
        animSet.duration = 500
        animSet.addListener(CardSlideToLeftListener(this, isHide, view))
        animSet.start()
    }

    /**
     * 向右滑出隐藏
     */
    fun cardSlideToRight(view: View) {
        // Moves the card out by its width. At the end it becomes INVISIBLE, which keeps its width
        // for the next slide-in, and the small icon returns.
        val objAnim_translationX = ObjectAnimator.ofFloat(
            view, "translationX",
            0f,
            view.width.toFloat()
        )
        val animSet = AnimatorSet()
        animSet.duration = 500
        animSet.play(objAnim_translationX)
        animSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator?) {
            }

            // The icon is shown only after the card has left, so the two never overlap.
            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.scoreIv).visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }
        })
        animSet.start()
    }

    //获取课时信息
    private fun getLesperiod(lesperiodId: String) {
        // Fills movieTime from the lesson's begin and end dates. On failure or a non-zero code,
        // movieTime stays 0 and the watch-score check never fires.
        RetrofitFactory.getFactory().createService().getLesperiod(lesperiodId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCourseLesperiodBean?>(this) {
                override fun onSuccess(t: RespCourseLesperiodBean?) {
                    if (t?.code == 0) {
                        if (t.data != null) {
                            // ToolUtils.dateShelfForSecond turns the two lesson dates into one
                            // Long that the tick handler scales.
                            movieTime = ToolUtils.dateShelfForSecond(t.data.beginDate, t.data.endDate)

                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }
}
