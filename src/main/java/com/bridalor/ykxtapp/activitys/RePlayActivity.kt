/*
 * Plays back a recorded live class through the replay SDK, with the video on a TextureView, the
 * slides in a DocView, and tabs for knowledge points, chat, Q&A and the course outline. initView
 * sets up audio, gestures, brightness and the watch-time ticks. initData reads the intent extras,
 * fetches the saved position and logs in to the replay room; nextVideo runs the same chain with
 * type 1, which only rebuilds the player. The playback position lives in seekProgress, a
 * millisecond string that the progress timer, the seek gesture and the server history write and
 * that every restart or seek reads. The handler drives control hiding, minute-by-minute watch logs
 * and the per-second count that triggers the watch-point offer, and leaving always goes through
 * finishActivity so the final log is sent first.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import vellador.zhixing.com.vellador.utils.DeviceUtils
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bokecc.sdk.mobile.live.DWLiveEngine
import com.bokecc.sdk.mobile.live.pojo.MarkPoint
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer
import com.bokecc.sdk.mobile.live.replay.ReplayGlobalParam
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQaMsg
import com.bokecc.sdk.mobile.live.widget.DocView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AppIntegralDoRespBean
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import com.bridalor.ykxtapp.entity.RespTeacherInfoBean
import com.bridalor.ykxtapp.entity.RespUpdateClassBean
import com.bridalor.ykxtapp.entity.SpeedBean
import com.bridalor.ykxtapp.entity.UserWatchTimeBean
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.entity.requestbean.WatchBean
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.fragments.LiveClassFragment
import com.bridalor.ykxtapp.fragments.LiveCommentFragment
import com.bridalor.ykxtapp.fragments.RePlayPageInfoFragment
import com.bridalor.ykxtapp.fragments.ReplayLiveFragment
import com.bridalor.ykxtapp.fragments.ReplayQaFragment
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseAboutCourseWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePageInfoWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseSpeedWindow
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.tencent.liteav.demo.play.utils.VideoGestureUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_replay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 回放页面
 */
class RePlayActivity : BaseActivity(), UMShareListener, GestureDetector.OnGestureListener {
    override fun getContentView(): Int {
        return R.layout.activity_replay
    }

    /**
     * Popup listing the document pages; showPageInfoPop builds a new one each time it opens.
     */
    internal var pageInfoWindow: ChoosePageInfoWindow? = null
    /**
     * Tab titles handed to the pager adapter. initData replaces this array so its length and order
     * match fragmentList: two tabs for a public class, three when examType is "2", otherwise four.
     */
    private var tabList = arrayOf("知识点", "互动", "问答", "课程目录")
    private var fragmentList = ArrayList<Fragment>()
    /**
     * True while the video (liveTextureRl) sits in the large container (teacherRl in portrait,
     * bigDocRl in landscape) and the slides (liveDocView) sit in the small liveDocRl. False after
     * a swap. Every view move in onClick, onBackPressed and initPlayer reads it to pick which view
     * to detach.
     */
    private var docState = true
    internal var livePageInfoFragment: RePlayPageInfoFragment? = null
    internal var liveFragment: ReplayLiveFragment? = null
    internal var liveQaFragment: ReplayQaFragment? = null
    /**
     * Chat messages already handed to the chat tab. The background thread in setChat and the SDK
     * chat callback both add to it, and onChatMsgList iterates it while removing duplicates from
     * the incoming batch.
     */
    internal var chatList = CopyOnWriteArrayList<ReplayChatMsg>()
    var dwLive: DWLiveReplay? = null
    var player: DWReplayPlayer? = null
    internal var speedWindow: ChooseSpeedWindow? = null
    internal var speedList = ArrayList<SpeedBean>()
    /**
     * Single timer that drives the one-second progress task. onDestroy cancels it, and a cancelled
     * Timer cannot schedule new tasks.
     */
    var timer = Timer()
    var timerTask: TimerTask? = null
    var isPublicClass = false
    /**
     * Reset to 0 each time nextVideo loads another lesson.
     */
    internal var retryTime = 0
    /**
     * Seconds watched since the last watch log. Message 3 adds one each second, and message 2
     * sends it and resets it every minute. nextVideo and finishActivity also send it.
     */
    internal var duration = 0
    internal var relationId = ""
    internal var skuId = ""
    /**
     * Defaults to "1". When it is "2", the Q&A tab is left out.
     */
    internal var examType = "1"
    private var isMock = false
    private var teacherId = ""
    /**
     * Set to true when a lesson starts loading and to false after the first progress update
     * reaches the UI.
     */
    internal var isFirst = true
    internal var customeDialog: CustomWaitDialog? = null
    var mSurface: Surface? = null
    var relationType = "1"
    private var liveClassFragment: LiveClassFragment? = null
    private var exitPopWindow: ChooseNormalWindow? = null
    /**
     * Playback position in milliseconds, kept as a decimal string. For example, a saved server
     * position of "12.5" seconds becomes "12500". It is set back to "0" when playback reaches the
     * end, so the next start begins from the beginning.
     */
    var seekProgress = "0"
    /**
     * Raw course records from getList, passed whole to the course outline fragment. listItem below
     * holds only the flattened lessons that can be played.
     */
    private var list: MutableList<RespCourseTaskBean.DataBean.RecordsBean>? = ArrayList()
    private var listItem: MutableList<CourseTaskLesperiodBean>? = ArrayList()
    /**
     * Index into listItem of the lesson now playing. nextIv recomputes it and then advances it.
     */
    private var moviePosition = 0
    private var aboutList: MutableList<RespUpdateClassBean.DataBean>? = ArrayList()
    private var coursePop: ChooseAboutCourseWindow? = null
    var mSurfaceTexture: SurfaceTexture? = null
    var mVideoGestureUtil: VideoGestureUtil? = null
    private var gestureDetector: GestureDetector? = null
    private var audiomanager: AudioManager? = null
    private var maxVolume = 0
    private var currentVolume = 0
    /**
     * Window brightness from 0 to 1, read once in initView. onScroll never writes it back, so each
     * brightness gesture is measured from this starting value and not from the last gesture's
     * result.
     */
    private var mBrightness = -1f
    var mProgress: Int = 0 //当前视频播放进度
    private var startTime = ""
    /**
     * Frame grabbed from the TextureView just before its container is swapped.
     */
    internal var tempBitmap: Bitmap? = null
    private var msgApi: IWXAPI? = null
    internal var pageInfoList = ArrayList<ReplayPageInfo>()
    internal var popWindow: ChooseShareWindow? = null
    /**
     * When true, tapping scoreLl only repeats how many points were already claimed instead of
     * requesting them again.
     */
    internal var doScare = false
    /**
     * Makes sure the point task list is requested at most once for this screen.
     */
    private var hasGetScore = false

    /**
     * A random value in the range 10 to 61. Message 3 uses its whole-number part as the percentage
     * of the video's length at which the point task list is fetched.
     */
    var random = 10 + Math.random() * 51

    /**
     * Runs before initData. It prepares the system services, the gesture detector, the dialogs and
     * the replay engine, and starts both the control auto-hide and the watch-time counting.
     */
    override fun initView() {
        window.setFormat(PixelFormat.TRANSLUCENT)
        audiomanager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        gestureDetector = GestureDetector(this, this)
        // Read once here. The volume gesture uses it as the upper bound and as the divisor for the
        // percentage it shows.
        maxVolume = audiomanager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        mVideoGestureUtil = VideoGestureUtil(this)
        mBrightness = getBrightness()
        customeDialog = CustomWaitDialog(this, false)
        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi?.registerApp("WX_APP_ID_PLACEHOLDER")
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must be balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        var p = liveRl?.layoutParams
        // Sizes the player area to 16:9 of the screen width. For example, a width of 1080 px gives
        // 1080 * 9 / 16 = 607 px. fullScreen(false) restores this same height.
        p?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
        liveRl?.layoutParams = p
        liveDocView.setScrollable(false)

        // Builds the four speed choices in display order. showSpeedPop later marks the current
        // choice by comparing it with speedTv's text.
        for (i in 0..3) {
            val speed = SpeedBean()
            when (i) {
                0 -> speed.title = "0.8x"
                1 -> speed.title = "1.0x"
                2 -> speed.title = "1.25x"
                3 -> speed.title = "1.5x"
            }
            speedList.add(speed)
        }
        val message = Message()
        message.what = 1
        // Message 1 hides the top and bottom control bars after 5 seconds unless something else
        // removes it first.
        handler.sendMessageDelayed(message, 5000)
        //初始化直播间回放服务
        dwLive = DWLiveReplay.getInstance()
        dwLive?.setDocScaleType(DocView.ScaleType.CENTER_INSIDE)
        // Start of this viewing session in epoch milliseconds, sent with every watch log.
        // nextVideo resets it for each new lesson.
        startTime = System.currentTimeMillis().toString()
        // Starts the one-second and one-minute watch counters on the handler.
        initTimer()
    }

    /**
     * Routes every button to onClick, wires the seek bar, turns touches on the small window into
     * gestures, and logs tab changes.
     */
    override fun initListener() {
        commentIv.setOnClickListener(this)
        shareIv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        changeIv.setOnClickListener(this)
        nextIv.setOnClickListener(this)
        liveDocRl.setOnClickListener(this)
        autoSizeIv.setOnClickListener(this)
        teacherChangeIv.setOnClickListener(this)
        startIv.setOnClickListener(this)
        speedTv.setOnClickListener(this)
        aboutCourseTv.setOnClickListener(this)
        videoPageInfo.setOnClickListener(this)
        scoreLl.setOnClickListener(this)
        scoreIv.setOnClickListener(this)
        replaySeekBar.setOnSeekBarChangeListener(SeekBarChangeListener(this))
        // The gesture detector handles movement. On finger-up this block hides the overlay, and
        // for a seek gesture it applies the position built up in seekProgress with a single
        // seekTo, instead of seeking on every scroll step.
        liveDocRl.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                scrollLl.visibility = View.GONE
                scrollIv.visibility = View.GONE
                scrollTv.text = ""
                // GESTURE_FLAG is not cleared here. It keeps its value until the first scroll of
                // the next gesture assigns it again.
                if (GESTURE_FLAG == 1) {
                    if (scrollFlag) {
                        player!!.seekTo(seekProgress.toLong())
                    }
                    scrollFlag = false
                }
            }
            // The detector's result becomes the listener's return value. Because onDown returns
            // false, the down event counts as unhandled and liveDocRl's own click handling still
            // runs.
            gestureDetector!!.onTouchEvent(event)
        }
        liveVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // Page 0 (knowledge points) hides both comment and share. Any other page shows the
            // comment button, and the share button only for public classes. This also runs while
            // dragging, with position being the page on the left.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (position == 0) {
                    commentFl.visibility = View.GONE
                    shareIv.visibility = View.GONE
                } else {
                    if (isPublicClass) {
                        shareIv.visibility = View.VISIBLE
                        commentFl.visibility = View.VISIBLE
                    } else {
                        shareIv.visibility = View.GONE
                        commentFl.visibility = View.VISIBLE
                    }
                }
            }

            // Sends one analytics event per tab index from 1 to 3, tagged with the sku and lesson
            // ids; page 0 sends none. The event depends only on the index, so when examType is "2"
            // index 2 is the course outline tab.
            override fun onPageSelected(position: Int) {
                if (position != 0) {
                    when (position) {
                        1 -> {
                            val map = HashMap<String, String>()
                            map["skuid"] = skuId
                            map["lesperiodId"] = relationId
                            MobclickAgent.onEvent(this@RePlayActivity, "event234", map)
                        }
                        2 -> {
                            val map = HashMap<String, String>()
                            map["skuid"] = skuId
                            map["lesperiodId"] = relationId
                            MobclickAgent.onEvent(this@RePlayActivity, "event235", map)
                        }
                        3 -> {
                            val map = HashMap<String, String>()
                            map["skuid"] = skuId
                            map["lesperiodId"] = relationId
                            MobclickAgent.onEvent(this@RePlayActivity, "event236", map)
                        }
                    }
                }
            }
        })
    }

    /**
     * Reads the launch extras, builds the tab set for the kind of class, and starts the chain that
     * fetches the saved position and then logs in.
     */
    override fun initData() {
        //判断是否是新手引导
        if (!SPUtils.getBooleanPreference(this, "jswApp", "beginners_guide_replay", false)) {
            val intent = Intent(this@RePlayActivity, GuideReplayActivity::class.java)
            startActivity(intent)
        }
        // relationId is the lesson id. Opening the lesson is reported only when it is present.
        if (intent.hasExtra("relationId")) {
            relationId = intent.getStringExtra("relationId");
            sendWatchLesData()
        }
        if (intent.hasExtra("title")) {
            titleTv.text = intent.getStringExtra("title")
        }
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
        }
        if (intent.hasExtra("examType")) {
            examType = intent.getStringExtra("examType")
        }
        if (intent.hasExtra("teacherId")) {
            teacherId = intent.getStringExtra("teacherId")
        }
        // Only the presence of the extra counts here, not its value.
        isMock = intent.hasExtra("isMock")
        if (isMock) {
            commentFl.visibility = View.GONE
            shareIv.visibility = View.GONE
        }
        isPublicClass = intent.hasExtra("isPublicClass")
        // Type 0 fetches the saved position and then logs in to the replay room. The room fields
        // passed here are empty strings.
        getUserCourseProgresByRelationId(0, "", "", "", "", "")
        livePageInfoFragment = RePlayPageInfoFragment()
        liveFragment = ReplayLiveFragment()
        // The first two pages are always page info and chat, in that order, matching the first two
        // entries of every tabList.
        fragmentList.add(livePageInfoFragment!!)
        fragmentList.add(liveFragment!!)
        // Public classes get only the first two tabs. getList is not called, so listItem stays
        // empty and the next-lesson button does nothing.
        if (isPublicClass) {
            teacherLine.visibility = View.GONE
            shareIv.visibility = View.VISIBLE
            commentFl.visibility = View.VISIBLE
            aboutCourseTv.visibility = View.VISIBLE
            tabList = arrayOf("知识点", "互动")
        } else {
            shareIv.visibility = View.GONE
            commentFl.visibility = View.VISIBLE
            teacherLine.visibility = View.VISIBLE
            liveTb.visibility = View.VISIBLE
            aboutCourseTv.visibility = View.VISIBLE
            if (examType == "2") {
                tabList = arrayOf("知识点", "互动", "课程目录")
            } else {
                liveQaFragment = ReplayQaFragment()
                fragmentList.add(liveQaFragment!!)
                tabList = arrayOf("知识点", "互动", "问答", "课程目录")
            }
            // The course outline fragment always comes last, matching the last title in the
            // non-public tabList arrays.
            liveClassFragment = LiveClassFragment().newInstance(isMock)
            fragmentList.add(liveClassFragment!!)
            getList()
        }
        // The adapter pairs fragmentList and tabList by index, so both must have the same length.
        liveVp.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList, tabList)
        liveTb.setupWithViewPager(liveVp)
        getTeacherInfoById()
    }

    /**
     * Dispatches every clickable control in the player and overlay. Most branches first log an
     * analytics event tagged with the sku id and the lesson id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commentIv -> {
                //评论
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event231", map)
                val liveCommentFragment = LiveCommentFragment().newInstance(skuId, relationId)
                liveCommentFragment.show(supportFragmentManager, "custom")
            }
            R.id.changeIv -> {
                //切换直播页面状态
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event233", map)
                // Grabs the current video frame before the TextureView is detached and attached
                // again.
                cacheScreenBitmap()
                // Landscape swap: trades the video and the slides between the full-screen bigDocRl
                // and the small liveDocRl, and flips docState to match.
                if (docState) {
                    docState = false
                    bigDocRl.removeView(liveTextureRl)
                    liveDocRl.removeView(liveDocView)
                    liveDocRl.addView(liveTextureRl)
                    bigDocRl.addView(liveDocView)
                } else {
                    docState = true
                    liveDocRl.removeView(liveTextureRl)
                    bigDocRl.removeView(liveDocView)
                    bigDocRl.addView(liveTextureRl)
                    liveDocRl.addView(liveDocView)
                }
            }
            // Moves to the lesson after the current one in the flattened listItem.
            R.id.nextIv -> {
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event232", map)
                //跳转下一节回看
                if (listItem != null) {
                    if (!listItem!!.isEmpty()) {
                        // Clears every check mark and finds the current lesson's index. If
                        // relationId is not in the list, moviePosition keeps its previous value,
                        // which starts at 0.
                        for (i in 0 until listItem!!.size) {
                            if (listItem!![i].id == relationId) {
                                moviePosition = i
                            }
                            listItem!![i].isCheck = false
                        }
                        // At the last lesson, puts the check mark back on the current one, shows a
                        // message and stops.
                        if (moviePosition + 1 >= listItem!!.size) {
                            toast("暂无可继续观看课程，去做会题吧~")
                            listItem!![moviePosition].isCheck = true
                            return
                        } else {
                            moviePosition++
                            listItem!![moviePosition].isCheck = true
                        }
                        if (liveClassFragment != null) {
                            liveClassFragment!!.setSelect(listItem!![moviePosition].id)
                        }
                        // Type "2" is a recorded video. Up to three quality URLs are collected in
                        // the order standard, high, original, skipping null or empty ones, and
                        // playback moves to RePlayRecordingActivity. If no URL is usable, nothing
                        // opens.
                        if (listItem!![moviePosition].type == "2") {
                            val qualityList = ArrayList<QualityBean>()
                            if (listItem!![moviePosition].urlVideoBd != null) {
                                if (!listItem!![moviePosition].urlVideoBd.isEmpty()) {
                                    val bean = QualityBean()
                                    bean.url = listItem!![moviePosition].urlVideoBd
                                    bean.title = "标清"
                                    qualityList.add(bean)
                                }
                            }
                            if (listItem!![moviePosition].urlVideoHd != null) {
                                if (!listItem!![moviePosition].urlVideoHd.isEmpty()) {
                                    val bean = QualityBean()
                                    bean.url = listItem!![moviePosition].urlVideoHd
                                    bean.title = "高清"
                                    qualityList.add(bean)
                                }
                            }
                            if (listItem!![moviePosition].urlVideoSource != null) {
                                if (!listItem!![moviePosition].urlVideoSource.isEmpty()) {
                                    val bean = QualityBean()
                                    bean.url = listItem!![moviePosition].urlVideoSource
                                    bean.title = "原画"
                                    qualityList.add(bean)
                                }
                            }
                            if (!qualityList.isEmpty()) {
                                startActivity(Intent(this@RePlayActivity, RePlayRecordingActivity::class.java)
                                        .putParcelableArrayListExtra("url", qualityList)
                                        .putExtra("relationId", listItem!![moviePosition].id)
                                        .putExtra("title", listItem!![moviePosition].name)
                                        .putExtra("examType", examType)
                                        .putExtra("skuId", skuId)
                                )
                                // Closes this screen once the watch log for the old lesson has
                                // been sent.
                                finishActivity()
                            }
                        } else {
                            // Other lesson types are chosen by status. "20" does nothing, "30"
                            // says the replay is still being generated, "40" plays the replay in
                            // this screen, and any other value says the live class has not started
                            // yet.
                            when (listItem!![moviePosition].status) {
                                "20"//未开始
                                -> {
                                }
                                "30"//转码中
                                -> ToastUtil.showShort(this@RePlayActivity, "回放生成中，请稍后重试")
                                "40"//回放
                                -> {
                                    // The room, user, live and record ids come from the playback
                                    // URL's query parameters, with an empty string for any that
                                    // are missing. nextVideo then reloads this screen in place.
                                    if (listItem!![moviePosition].urlLivePlayback != null && !listItem!![moviePosition].urlLivePlayback.isEmpty()) {
                                        val uri = Uri.parse(listItem!![moviePosition].urlLivePlayback)
                                        val roomId: String = uri.getQueryParameter("roomid") ?: ""
                                        val userId: String = uri.getQueryParameter("userid") ?: ""
                                        val liveId: String = uri.getQueryParameter("liveid") ?: ""
                                        val recordId: String = uri.getQueryParameter("recordid") ?: ""
                                        val token: String = App.instance.ccToken ?: ""
                                        nextVideo(roomId, userId, liveId, recordId, token, listItem!![moviePosition].id, listItem!![moviePosition]?.teacherId
                                                ?: "", listItem!![moviePosition]?.name ?: "")
                                    } else {
                                        ToastUtil.showShort(this@RePlayActivity, "回放生成中，请稍后重试")
                                    }
                                }
                                else -> ToastUtil.showShort(this@RePlayActivity, "直播尚未开始")
                            }
                        }
                    }
                }
            }
            // Same handling as onBackPressed: in landscape it returns to portrait and moves the
            // large view back into teacherRl; in portrait it asks for confirmation before leaving.
            R.id.backIv -> {
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    if (docState) {
                        bigDocRl.removeView(liveTextureRl)
                        teacherRl.addView(liveTextureRl)
                    } else {
                        bigDocRl.removeView(liveDocView)
                        teacherRl.addView(liveDocView)
                    }
                    speedTv.visibility = View.GONE
                } else {
                    showExitPop("您确认结束观看吗？", false)
                }
            }
            R.id.autoSizeIv -> {
                //全屏操作
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event228", map)
                // Any requested orientation other than the two portrait values counts as full
                // screen here, so this branch returns to portrait and moves whichever view is in
                // bigDocRl back into teacherRl.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    if (docState) {
                        bigDocRl.removeView(liveTextureRl)
                        teacherRl.addView(liveTextureRl)
                    } else {
                        bigDocRl.removeView(liveDocView)
                        teacherRl.addView(liveDocView)
                    }
                    speedTv.visibility = View.GONE
                } else {
                    // Goes to landscape. The view now in teacherRl moves into bigDocRl, which
                    // fills the screen, and the speed button is shown only in this mode.
                    autoSizeIv.setImageResource(R.drawable.icon_video_small)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    if (docState) {
                        teacherRl.removeView(liveTextureRl)
                        bigDocRl.addView(liveTextureRl)
                    } else {
                        teacherRl.removeView(liveDocView)
                        bigDocRl.addView(liveDocView)
                    }
                    speedTv.visibility = View.VISIBLE
                }
            }
            // Portrait swap: trades the video and the slides between teacherRl and liveDocRl, and
            // flips docState to match.
            R.id.teacherChangeIv -> {
                //切换老师页面状态
                cacheScreenBitmap()
                if (docState) {
                    docState = false
                    teacherRl.removeView(liveTextureRl)
                    liveDocRl.removeView(liveDocView)
                    teacherRl.addView(liveDocView)
                    liveDocRl.addView(liveTextureRl)
                } else {
                    docState = true
                    teacherRl.removeView(liveDocView)
                    liveDocRl.removeView(liveTextureRl)
                    teacherRl.addView(liveTextureRl)
                    liveDocRl.addView(liveDocView)
                }
            }
            R.id.liveDocRl -> {
                titleAnimatorAuto()
            }
            // Toggles between pause and play, but only once a player exists.
            R.id.startIv -> {
                //回放暂停
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event225", map)
                if (player != null) {
                    if (player!!.isPlaying) {
                        player!!.pause()
                        startIv.isSelected = false
                    } else {
                        // A full seek bar means playback has ended. seekProgress was then set to
                        // "0", so playing again restarts from the beginning.
                        if (replaySeekBar.progress == replaySeekBar.max) {
                            player!!.seekTo(seekProgress.toLong())
                        }
                        // Playback resumes through the replay engine, not by calling the player
                        // directly.
                        dwLive!!.start()
                        startIv.isSelected = true
                    }

                }
            }
            R.id.speedTv -> {
                //播放速度
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event227", map)
                showSpeedPop()
            }
            R.id.aboutCourseTv -> {
                //相关课程
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event229", map)
                // Public classes look up related courses by sku; other classes look them up by
                // lesson.
                if (isPublicClass) {
                    getAboutList()
                } else {
                    getAppSkuListByLesId()
                }
            }
            R.id.shareIv -> {
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this@RePlayActivity, "event230", map)
                //分享课程
                showSharePop()
            }
            R.id.videoPageInfo -> {
                //展示页面
                showPageInfoPop()
            }
            // The first tap claims the watch points. Once doScare is true, later taps only show
            // the amount already claimed.
            R.id.scoreLl -> {
                //看回放领积分
                if (doScare) {
                    toast("您已领取" + scoreTv.text.toString() + "积分，可在“我的积分”中查看")
                } else {
                    gainAppWatchPoint()
                }

            }
            // Tapping the collapsed icon hides it and slides the point card back in, passing true
            // for isHide to the animation listener.
            R.id.scoreIv -> {
                scoreIv.visibility = View.INVISIBLE
                cardSlideToLeft(scoreLl, true)
            }
        }
    }

    /**
     * 通过课程id的使用直播间id登录直播
     */
    internal fun loginToCcLive(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, isMiniClass: Boolean) {
        //创建实例
        val replayLoginInfo = ReplayLoginInfo()
        // The userId, roomId, liveId and recordId arguments go straight into the login info. The
        // token and the display name are read from the app instance and become empty strings when
        // absent.
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = if (App.instance.ccToken != null) App.instance.ccToken else ""
        replayLoginInfo.viewerName = if (App.instance.user_2 != null && App.instance.user_2!!.nickname != null) App.instance.user_2!!.nickname else ""
        //sdk登录
        dwLive?.stop()
        dwLive?.startLogin(replayLoginInfo, LoginListener(this))
    }

    //切换横竖屏执行的方法
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs when an orientation change reaches the activity without it being recreated.
        // Landscape switches to the full-screen layout and portrait switches back.
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true)
        } else {
            fullScreen(false)
        }
    }

    /**
     * 全屏操作
     */
    private fun fullScreen(isFull: Boolean) {
        // Full screen hides the teacher row, the tabs and the pager, shows the swap and page-info
        // buttons, and shows the next-lesson button only for non-public classes. The player area
        // is then stretched to the whole height.
        if (isFull) {
            teacherLl.visibility = View.GONE
            teacherLine.visibility = View.GONE
            liveTb.visibility = View.GONE
            liveLine.visibility = View.GONE
            liveVp.visibility = View.GONE
            changeFl.visibility = View.VISIBLE
            videoPageInfo.visibility = View.VISIBLE
            if (!isPublicClass) {
                nextFl.visibility = View.VISIBLE
            }
            var p = liveRl?.layoutParams
            p?.height = ViewGroup.LayoutParams.MATCH_PARENT
            liveRl?.layoutParams = p
            // Hides the status bar and stops reserving system window space so the video can fill
            // the screen.
            ImmersionBar.hideStatusBar(window)
            mImmersionBar?.fitsSystemWindows(false)
            mImmersionBar?.init()
        } else {
            teacherLl.visibility = View.VISIBLE
            teacherLine.visibility = View.VISIBLE
            liveTb.visibility = View.VISIBLE
            liveLine.visibility = View.VISIBLE
            liveVp.visibility = View.VISIBLE
            changeFl.visibility = View.GONE
            nextFl.visibility = View.GONE
            videoPageInfo.visibility = View.GONE
            // Restores the 16:9 player height from initView and reserves the status bar space
            // again.
            var p = liveRl?.layoutParams
            p?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
            liveRl?.layoutParams = p
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mImmersionBar?.fitsSystemWindows(true)
            mImmersionBar?.init()
        }
    }

    /**
     * 初始化播放器，同时设置播放器事件监听
     */
    internal fun initPlayer() {
        // Shows the waiting dialog, which setChat dismisses.
        customeDialog?.show()
        liveTextureView.surfaceTextureListener = SurfaceListener(this)
        //创建播放器
        player = DWReplayPlayer(this)
        //设置监听
        player!!.setPlayerEvent(PlayerEventListener(this))
        //设置文档显示控件
        dwLive?.setReplayDocView(liveDocView)
        // The engine is set up in this order: document view, listener and context, player, start
        // position from seekProgress, and then start. Playback therefore resumes at the saved
        // millisecond position.
        dwLive?.setReplayParams(dwLiveReplayListener, DWLiveEngine.getInstance().context)
        dwLive?.setReplayPlayer(player)
        dwLive?.setLastPosition(seekProgress.toLong())
        dwLive?.start()
        startIv.isSelected = true
        // Puts the video container back into the parent that docState and the orientation select.
        // Each add is preceded by a remove because adding a view that already has a parent throws.
        // In landscape with docState true, bigDocRl is emptied completely first.
        if (docState) {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                bigDocRl.removeAllViews()
                bigDocRl.addView(liveTextureRl)
            } else {
                teacherRl.removeView(liveTextureRl)
                teacherRl.addView(liveTextureRl)
            }
        } else {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                liveDocRl.removeView(liveTextureRl)
                liveDocRl.addView(liveTextureRl)
            } else {
                liveDocRl.removeView(liveTextureRl)
                liveDocRl.addView(liveTextureRl)
            }
        }
    }

    /**
     * 重试
     */
    fun doRetry(isRefresh: Boolean) {
        // Asks the engine to retry from the player's current position, passing isRefresh through
        // unchanged.
        val pos = replaySeekBar.progress
        if (dwLive != null) {
            dwLive?.retryReplay((player!!.currentPosition), isRefresh)
        }
    }

    /**
     * 启动计时器
     */
    internal fun startTimerTask() {
        // Cancels any earlier task first so only one progress task runs at a time.
        stopTimerTask()
        timerTask = object : TimerTask() {
            // Runs on the timer thread once a second, starting immediately. It reads the engine's
            // current time only while the player is playing and hands it to setCurrentTime, which
            // moves the UI work to the main thread.
            override fun run() {
                if (player != null && dwLive != null) {
                    //获取当前视频进度
                    if (player!!.isPlaying) {
                        val time = dwLive!!.currentTime
                        setCurrentTime(time)
                    }
                }
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * 关闭计时器
     */
    fun stopTimerTask() {
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
    }

    /**
     * 设置播放进度
     *
     * @param time
     */
    fun setCurrentTime(time: Long) {
        //更新进度条&时间
        replaySeekBar.post(object : Runnable {
            override fun run() {
                // Skipped while a seek gesture is in progress, so timer updates do not overwrite
                // the position being dragged.
                if (scrollFlag) {
                    return
                }
                timeTv.text = TCTimeUtils.formattedTime(time / 1000) + "/" + TCTimeUtils.formattedTime(player!!.duration / 1000)
                if (player!!.duration > 0) {
                    // Progress is a percentage of the duration. For example, 90000 ms into a
                    // 600000 ms replay gives 90000 * 100 / 600000 = 15. The duration check comes
                    // first to avoid dividing by zero.
                    replaySeekBar.progress = (time * 100 / player!!.duration).toInt()
                    seekProgress = player!!.currentPosition.toString()
                }
                isFirst = false
            }
        })
    }

    /**
     * 设置聊天内容
     */
    fun setChat() {
        // Closes the waiting dialog opened in initPlayer, then loads the chat history up to the
        // current position on a background thread.
        customeDialog?.dismiss()
        thread(start = true) {
            // Tries at most four times and stops at the first non-empty batch. The chat tab gets a
            // copy of chatList even if every attempt came back empty.
            for (i in 0..3) {
                if (dwLive != null) {
                    if (player?.currentPosition != null) {
                        val chatBits = dwLive!!.getHistoryChatTime(player?.currentPosition!!)
                        if (chatBits != null && chatBits.chatMsgs != null && chatBits.chatMsgs.size > 0) {
                            chatList.addAll(chatBits.chatMsgs)
                            break
                        }
                    }
                }
            }
            liveFragment?.addChat(ArrayList(chatList))
        }
    }

    /**
     * 直播voide显示隐藏
     */
    private fun titleAnimatorAuto() {
        // Toggles the control bars. When showing them, it slides both back to their resting place
        // and schedules message 1 to hide them again after 5 seconds.
        if (videoTopLl.isShown) {
            titleAnimatorHide()
        } else {
            videoTopLl.visibility = View.VISIBLE
            videoLl.visibility = View.VISIBLE
            val translateY = ObjectAnimator.ofFloat(videoLl, "translationY", 0f)
            val translateYTop = ObjectAnimator.ofFloat(videoTopLl, "translationY", 0f)
            val animatorSet = AnimatorSet()
            animatorSet.play(translateYTop).with(translateY)
            animatorSet.duration = 500
            animatorSet.start()
            val message = Message()
            message.what = 1
            handler.sendMessageDelayed(message, 5000)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                //显示动画
                override fun onAnimationEnd(animation: Animator) {
                }
            })
        }
    }

    /**
     * 直播voide显示隐藏
     */
    private fun titleAnimatorHide() {
        // Slides the bottom bar down by its own height and the top bar up by its own height. When
        // the animation ends it marks both GONE and drops any pending hide message.
        if (videoTopLl.isShown) {
            val translateY = ObjectAnimator.ofFloat(videoLl, "translationY", videoLl.height.toFloat())
            val translateYTop = ObjectAnimator.ofFloat(videoTopLl, "translationY", -1f * videoTopLl.height)
            val animatorSet = AnimatorSet()
            animatorSet.play(translateYTop).with(translateY)
            animatorSet.duration = 500
            animatorSet.start()
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    videoLl.visibility = View.GONE
                    videoTopLl.visibility = View.GONE
                    handler.removeMessages(1)
                }

                override fun onAnimationRepeat(animator: Animator?) {
                }

                override fun onAnimationCancel(animator: Animator?) {
                }

                override fun onAnimationStart(animator: Animator?) {
                }
            })
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so every message below runs on
     * the main thread. Message 1 hides the control bars, message 2 sends the watch log once a
     * minute, and message 3 counts one watched second.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    titleAnimatorHide()
                }
                2 -> {
                    // Sends the current position in whole seconds (0 before a player exists),
                    // resets the counter, and schedules itself again in 60 seconds.
                    addUserCourseActionLog(((player?.currentPosition ?: 0L) / 1000).toInt().toString(), false)
                    duration = 0
                    sendEmptyMessageDelayed(2, 60000)
                }
                3 -> {
                    // activityDuration is never reset, not even by nextVideo, so it keeps counting
                    // across lessons watched in this screen.
                    duration++
                    activityDuration += 1
                    if (player != null && player!!.duration > 0) {
                        // Fires when the seconds counted equal the random percentage of the
                        // video's length. For example, with a random value of 34.7 and a duration
                        // of 600000 ms: 34 * 600000 / 1000 / 100 = 204 seconds.
                        if (activityDuration == (random.toInt() * player!!.duration / 1000) / 100) {
                            if (!hasGetScore && !isPublicClass) {
                                hasGetScore = true
                                getAppPointTaskList()
                            }
                        }
                    }
                }
            }
        }
    }

    //播放完成监听
    private val completionListener = IMediaPlayer.OnCompletionListener {
        if (player != null) {
            val progressTime = (player?.currentPosition!!.toDouble() / 1000).roundToInt() * 1000
            if (player!!.duration - progressTime < 3000) {
                replaySeekBar.progress = replaySeekBar.max
                stopTimerTask()
                startIv.isSelected = false
                seekProgress = "0"
                player?.pause()
            }
        }
    }

    internal var runnable: Runnable? = null
    private var activityDuration: Long = 0

    /**
     * 开启观看时长统计计时
     */
    internal fun initTimer() {
        // The runnable posts message 3 and then posts itself again a second later, which gives a
        // one-second tick. Anything that restarts this must first remove message 3 and the
        // runnable, as nextVideo does, or seconds are counted twice.
        runnable = Runnable {
            handler.sendEmptyMessage(3)
            handler.postDelayed(runnable, 1000)
        }
        // The first watch log goes out after one minute. Message 3 is also sent right away, so the
        // first second is counted immediately.
        handler.sendEmptyMessageDelayed(2, 60000)
        handler.sendEmptyMessage(3)
        handler.postDelayed(runnable, 1000)
    }

    /**
     * 显示提示弹窗
     *
     * @param title
     */
    fun showExitPop(title: String, isAlone: Boolean) {
        // Confirmation popup: the left button only closes it, and the right button closes it and
        // leaves through finishActivity so the watch log is sent first.
        exitPopWindow = ChooseNormalWindow(this, title, "取消", ContextCompat.getColor(this@RePlayActivity, R.color.color_666666),
                "确定", ContextCompat.getColor(this@RePlayActivity, R.color.color_FF4E00),isAlone, View.OnClickListener {
            when (it.id) {
                R.id.leftTv -> {
                    exitPopWindow?.dismiss()
                }
                R.id.rightTv -> {
                    exitPopWindow?.dismiss()
                    finishActivity()
                }
            }
        })
        exitPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * 展示课程弹窗
     */
    fun showAboutCoursePop() {
        // Opens only when no course popup is already showing. Tapping a course the user has bought
        // opens its class detail; any other course opens the course detail page.
        if (coursePop == null || !coursePop!!.isShowing) {
            coursePop = ChooseAboutCourseWindow(aboutList, isPublicClass, this, View.OnClickListener {
                when (it.id) {
                    R.id.closeIv -> {
                        coursePop?.dismiss()
                    }
                }
            }, AdapterView.OnItemClickListener { parent, view, position, id ->
                if (aboutList!![position].isAsBuyer) {
                    startActivity(Intent(this@RePlayActivity, MyClassDetailActivity::class.java)
                            .putExtra("skuId", aboutList!![position].id)
                            .putExtra("spuType", aboutList!![position].spuType))
                } else {
                    startActivity(Intent(this@RePlayActivity, CourseDetailActivity::class.java)
                            .putExtra("skuId", aboutList!![position].id))
                }
                coursePop?.dismiss()
            })
            //设置Pop居中显示
            coursePop?.showAtLocation(allLl, Gravity.CENTER, 0, 0 - ToolUtils.getNavigationBarHeightIfRoom(this@RePlayActivity))
        }
    }

    /**
     * 缓存屏幕
     */
    fun cacheScreenBitmap() {
        // TextureView returns its current frame here, or null when no frame is available.
        tempBitmap = liveTextureView.bitmap
    }

    /**
     * In landscape, back returns to portrait and puts the large view back into teacherRl. In
     * portrait, it asks before leaving.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
            if (docState) {
                bigDocRl.removeView(liveTextureRl)
                teacherRl.addView(liveTextureRl)
            } else {
                bigDocRl.removeView(liveDocView)
                teacherRl.addView(liveDocView)
            }
            speedTv.visibility = View.GONE
        } else {
            showExitPop("您确认结束观看吗？", false)
        }
    }

    /**
     * 获取教师信息
     */
    private fun getTeacherInfoById() {
        // Clears the name first so the previous lesson's teacher does not remain visible while the
        // request runs. A failed request leaves the name empty and the photo unchanged.
        teacherNameTv.text = ""
        RetrofitFactory.getFactory().createService().getTeacherInfoById(teacherId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespTeacherInfoBean>(this) {
                    override fun onSuccess(t: RespTeacherInfoBean?) {
                        if (t != null) {
                            if (!TextUtils.isEmpty(t.name)) {
                                teacherNameTv.text = t.name
                            }
                            if (!TextUtils.isEmpty(t.photo)) {
                                Glide.with(this@RePlayActivity).load(t.photo).apply(RequestOptions().error(R.drawable.default_image).placeholder(R.drawable.default_image)).into(teacherPhotoIv)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * 获取课程列表
     */
    fun getList() {
        // Requests up to 100 course records on page 1 for this sku and exam type.
        RetrofitFactory.getFactory().createService().listCourse("1", "100", skuId, examType)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespCourseTaskBean>(this) {
                    override fun onSuccess(t: RespCourseTaskBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null) {
                                    if (t.data.records != null) {
                                        if (!t.data.records.isEmpty()) {
                                            // Both lists are cleared only when the response has
                                            // records. An empty or failed response keeps the lists
                                            // from before.
                                            list?.clear()
                                            listItem?.clear()
                                            list?.addAll(t.data.records)
                                            //去除数据中没有课程的数据
                                            for (i in 0 until list!!.size) {
                                                // Chapter records (isChapter "1") hold sections, and
                                                // each section holds lessons; other records hold
                                                // lessons directly. Either way the lessons are added
                                                // to listItem in order, and isCheck marks the lesson
                                                // whose id is relationId.
                                                if (list!![i].isChapter != null && list!![i].isChapter == "1" && list!![i].itemList != null && !list!![i].itemList.isEmpty()) {
                                                    for (j in 0 until list!![i].itemList.size) {
                                                        val bean = list!![i].itemList[j]
                                                        if (bean.listLesperiod != null && !bean.listLesperiod.isEmpty()) {
                                                            for (item in bean.listLesperiod) {
                                                                // Live lesson types "1", "4", "5" and "6" are kept
                                                                // only when their status is "40", meaning a replay
                                                                // exists. Type "2" videos are always kept.
                                                                if (item.type == "1" || item.type == "5" || item.type == "4" || item.type == "6") {
                                                                    if (item.status == "40") {
                                                                        item.isCheck = item.id == relationId
                                                                        listItem?.add(item)
                                                                    }
                                                                } else if (item.type == "2") {
                                                                    //视频
                                                                    item.isCheck = item.id == relationId
                                                                    listItem?.add(item)
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    if (list!![i].listLesperiod != null) {
                                                        for (item in list!![i].listLesperiod) {
                                                            if (item.type == "1" || item.type == "5" || item.type == "4" || item.type == "6") {
                                                                if (item.status == "40") {
                                                                    item.isCheck = item.id == relationId
                                                                    listItem?.add(item)
                                                                }
                                                            } else if (item.type == "2") {
                                                                //视频
                                                                item.isCheck = item.id == relationId
                                                                listItem?.add(item)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The outline fragment receives the full record list,
                                            // not the filtered listItem.
                                            if (liveClassFragment != null && list != null && !list!!.isEmpty()) {
                                                liveClassFragment!!.setList(list!!, skuId)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }


    /**
     * EventBus.register in initView requires at least one method marked with Subscribe in this
     * class. This handler takes the payment event and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
    }

    /**
     * 获取相关课程列表
     */
    private fun getAppSkuListByLesId() {
        // Related courses for a non-public lesson. The list is replaced only when the response has
        // data, so an empty response shows whatever the list held before, or a "no related
        // courses" message if it is empty.
        RetrofitFactory.getFactory().createService().getAppSkuListByLesId(relationId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUpdateClassBean>(this) {
                    override fun onSuccess(t: RespUpdateClassBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null && !t.data.isEmpty()) {
                                    aboutList?.clear()
                                    for (bean in t.data) {
                                        aboutList?.add(bean)
                                    }
                                }
                            }
                        }
                        if (aboutList != null && !aboutList!!.isEmpty()) {
                            showAboutCoursePop()
                        } else {
                            toast("暂无相关课程")
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * 获取相关课程
     */
    private fun getAboutList() {
        // Related courses for a public class, looked up by sku with relation type "2". Unlike the
        // lesson-based lookup, any empty or failed response ends with the "no related courses"
        // message.
        RetrofitFactory.getFactory().createService().getSkuRelationByType(skuId, "2")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUpdateClassBean>(this@RePlayActivity) {
                    override fun onSuccess(t: RespUpdateClassBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null && !t.data.isEmpty()) {
                                    aboutList?.clear()
                                    for (bean in t.data) {
                                        aboutList?.add(bean)
                                    }
                                    if (aboutList != null && !aboutList!!.isEmpty()) {
                                        showAboutCoursePop()
                                    } else {
                                        toast("暂无相关课程")
                                    }
                                    return
                                }
                            }
                        }
                        toast("暂无相关课程")
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * 上报观看记录
     */
    private fun addUserCourseActionLog(currentPosition: String, isFinish: Boolean) {
        // Sends the seconds watched since the last log, the session start time, the lesson id and
        // the position in seconds. The arguments are evaluated when the request is built, so
        // callers may reset the counters or switch lessons right after the call.
        RetrofitFactory.getFactory().createService().addUserCourseActionLog("1", duration.toString(), startTime, relationId, currentPosition, "2")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@RePlayActivity) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // When isFinish is true the screen closes whether the request succeeds or
                        // fails.
                        if (isFinish) {
                            finish()
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        if (isFinish) {
                            finish()
                        }
                    }
                })
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onResult(platform: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        // Hides the keyboard that the share flow may have left open, then reports the cancel.
        ToolUtils.HideKeyboard(allLl)
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    /**
     * 显示倍速
     */
    fun showSpeedPop() {
        // The current speed is read from the button text, so speedTv must always show one of the
        // titles in speedList.
        val currentSpeed = speedTv.text.toString()
        speedWindow = ChooseSpeedWindow(this@RePlayActivity, speedList, currentSpeed, SpeedItemClickListener(this))
        speedWindow?.showAtLocation(allLl, Gravity.RIGHT, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens until initPlayer has created a player. A finished replay is sent back to
        // seekProgress first, and playback resumes through the engine.
        if (player != null) {
            if (replaySeekBar.progress == replaySeekBar.max) {
                player!!.seekTo(seekProgress.toLong())
            }
            dwLive!!.start()
            startIv.isSelected = true
        }
    }

    override fun onPause() {
        super.onPause()
        if (player != null) {
            // Pauses only if playing, so coming back to the screen always resumes playback through
            // onResume.
            if (player!!.isPlaying) {
                player!!.pause()
                startIv.isSelected = false
            }
        }
    }

    /**
     * Clears the handler first so no watch log, tick or hide message runs after this point. Then
     * it closes the popups, releases the document view, cancels the timer, stops the engine and
     * releases the player, and only then calls super.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (runnable != null) {
            handler.removeCallbacks(runnable)
            handler.removeMessages(1)
            handler.removeMessages(2)
            handler.removeMessages(3)
        }
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow!!.dismiss()
        }
        if (speedWindow != null && speedWindow!!.isShowing) {
            speedWindow!!.dismiss()
        }
        if (exitPopWindow != null && exitPopWindow!!.isShowing) {
            exitPopWindow!!.dismiss()
        }
        liveDocView?.release()
        stopTimerTask()
        timer.cancel()
        dwLive?.stop()
        player?.release()
        super.onDestroy()
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * True between the down event and the first scroll event. The first scroll event uses it to
     * pick the gesture mode.
     */
    private var firstScroll = false
    private var GESTURE_FLAG = 0 // 1,调节进度，2，调节音量,3.调节亮度

    /**
     * Arms mode selection for the next scroll. The false return leaves the down event to
     * liveDocRl's own click handling.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        firstScroll = true
        return false
    }

    /**
     * A fling performs no action.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    internal var scrollFlag = false
    /**
     * The first scroll event of a gesture picks the mode, and later events apply it. When
     * horizontal movement is larger it seeks; otherwise a start in the right two-fifths adjusts
     * volume and a start in the left two-fifths adjusts brightness. For example, with a width of
     * 1000 px, x above 600 means volume and x below 400 means brightness. A vertical start in the
     * middle fifth keeps the previous mode.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        //if 左边属于调节亮度，if 右边属于调节声音，else 属于调节进度
        e1?.let {
            val mOldX = it.x
            val mOldY = it.y
            val endY = e2!!.rawY
            val playerWidth = liveDocRl.width
            if (firstScroll) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    GESTURE_FLAG = 1
                } else {
                    if (mOldX > playerWidth * 3.0 / 5) {
                        GESTURE_FLAG = 2
                    } else if (mOldX < playerWidth * 2.0 / 5) {
                        GESTURE_FLAG = 3
                    }
                }
            }
            if (GESTURE_FLAG == 1) {
                scrollFlag = true
                val playingTime = Ref.LongRef()
                playingTime.element = seekProgress.toLong()
                // Each scroll event moves the target by 5 seconds. A positive distanceX means the
                // finger moved left, which goes back. For example, 60000 becomes 55000, 3000
                // becomes 0, and forward movement stops at the duration.
                if (distanceX > 0) {
                    if (playingTime.element < 5 * 1000) {
                        playingTime.element = 0
                    } else {
                        playingTime.element = playingTime.element - (5 * 1000)
                    }
                } else if (distanceX <= 0) {
                    if (playingTime.element < player!!.duration - 5000.0f) {
                        playingTime.element = playingTime.element + (5 * 1000)
                    } else {
                        playingTime.element = player!!.duration
                    }
                }
                if (playingTime.element < 0) {
                    playingTime.element = 0;
                }
                // Only the displayed time, the seek bar and seekProgress are updated here. The
                // real seek happens once, on finger-up, in the touch listener.
                replaySeekBar.post(object : Runnable {
                    override fun run() {
                        timeTv.text = TCTimeUtils.formattedTime(playingTime.element / 1000) + "/" + TCTimeUtils.formattedTime(player!!.duration / 1000)
                        if (player!!.duration > 0) {
                            replaySeekBar.progress = (playingTime.element * 100 / player!!.duration).toInt()
                            seekProgress = playingTime.element.toString()
                        }
                    }
                })
                // The overlay shows the target time as text without the icon.
                scrollLl.visibility = View.VISIBLE
                scrollIv.visibility = View.GONE
                scrollTv.text = "${TCTimeUtils.formattedTime(playingTime.element / 1000)}/${TCTimeUtils.formattedTime(player!!.duration / 1000)}"
            } else if (GESTURE_FLAG == 2) {
                currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // Steps the volume by one unit for each event that moves at least 2 dp
                    // vertically. A positive distanceY means the finger moved up, which makes it
                    // louder, and the value stays between 0 and maxVolume.
                    if (distanceY >= ToolUtils.dip2px(this, 2f)) {
                        if (currentVolume < maxVolume) { // 当前视频没有调整到最大
                            currentVolume++
                        }
                    } else if (distanceY <= -ToolUtils.dip2px(this, 2f)) {
                        if (currentVolume > 0) {
                            currentVolume--
                        }
                    }
                    // Integer percentage. For example, a volume of 7 with a maximum of 15 shows
                    // 46%.
                    val percentage = currentVolume * 100 / maxVolume
                    scrollLl.visibility = View.VISIBLE
                    scrollIv.visibility = View.VISIBLE
                    scrollIv.setImageResource(R.drawable.icon_change_voice)
                    scrollTv.text = "$percentage%"
                    // Flag 0 changes the volume without showing the system volume bar.
                    audiomanager!!.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
                }
            } else if (GESTURE_FLAG == 3) {
                // Measured from where the gesture started: moving up by half the view's height
                // adds 1.0. For example, moving up 150 px on a 600 px view adds 0.5, which takes a
                // start of 0.5 to 1.0, and the result is clamped to between 0 and 1. A zero height
                // gives no change.
                val changePercent = if (liveDocRl.height == 0) 0f else (it.y - e2!!.y) * 2f / liveDocRl.height
                var newBrightnessPercentage = mBrightness + changePercent
                if (newBrightnessPercentage < 0) {
                    newBrightnessPercentage = 0F
                } else if (newBrightnessPercentage > 1) {
                    newBrightnessPercentage = 1F
                }
                val lpa = this@RePlayActivity.window.attributes
                if (lpa != null) {
                    // Sets the brightness of this window only; the system brightness setting is
                    // left unchanged.
                    lpa.screenBrightness = newBrightnessPercentage;
                    this@RePlayActivity.window.attributes = lpa
                }
                scrollLl.visibility = View.VISIBLE
                scrollIv.visibility = View.VISIBLE
                scrollIv.setImageResource(R.drawable.icon_change_brightness)
                scrollTv.text = "${(newBrightnessPercentage * 100).toInt()}%"
            }
            // Locks the chosen mode for the rest of the gesture.
            firstScroll = false
        }
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    /**
     * 获取系统亮度
     *
     * @return
     */
    private fun getBrightness(): Float {
        // A window value of -1 means the window follows the system. In that case the system
        // setting is read and scaled by the maximum; for example, 128 of 255 gives about 0.50.
        var brightness = window.attributes.screenBrightness
        if (brightness == -1f) {
            try {
                val brig = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                if (brig <= getBrightnessMax()) {
                    brightness = brig * 1.0f / getBrightnessMax()
                }
            } catch (e: Exception) {
            }

        }
        // Falls back to 0.5 when no usable value was found or it is zero or below, so the
        // brightness gesture starts from a visible level.
        if (brightness == -1f || brightness <= 0) { //看不清了
            brightness = 0.5f
        }
        return brightness
    }

    /**
     * 获取系统亮度最大值,一般是 255
     *
     * @return
     */
    private fun getBrightnessMax(): Int {
        try {
            val res = Resources.getSystem()
            // Looks up the platform's maximum brightness setting by resource name and falls back
            // to 255 if it is absent or the lookup throws.
            val sysBrightnessMaxId = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android")
            if (sysBrightnessMaxId != 0) {
                return res.getInteger(sysBrightnessMaxId)
            }
        } catch (e: Exception) {
        }
        return 255
    }

    /**
     * pos is in seconds. For example, a page starting at 75 becomes 75000 ms. A paused player is
     * started before the seek so the jump also resumes playback.
     */
    fun seekToPos(pos: Long) {
        if (player != null) {
            if (player!!.isPlaying) {
                player!!.seekTo(1000 * pos)
            } else {
                player!!.start()
                player!!.seekTo(1000 * pos)
            }
        }
    }

    /**
     * Sends the final watch log and closes the activity once that request finishes, whether or
     * not it succeeds.
     */
    fun finishActivity() {
        // Sends the position in whole seconds, or 0 when no player exists yet.
        addUserCourseActionLog(((player?.currentPosition ?: 0L) / 1000).toInt().toString(), true)
    }

    /**
     * 调用分享
     *
     */
    private fun showSharePop() {
        // Builds the share card from the lesson and sku ids and the current title. Once the share
        // icon has loaded as a bitmap, the target shows the share popup.
        var umIamge: UMImage? = null
        val shareUrl = "https://share.example/#/cclive?lesperiodId=${relationId}&skuId=${skuId}&sourceFrom=public&type=3&sourceType=Android"
        val web = UMWeb(shareUrl)
        web.title = "这个课很不错呢，进来听听吧～${titleTv.text}"
        web.description = "示例平台带您一起学习，在职场道路一起飞～"
        // Passing Int.MIN_VALUE for both width and height asks Glide for the bitmap at its
        // original size.
        val target = RePlaySharePopTarget(this@RePlayActivity, umIamge, web, Int.MIN_VALUE, Int.MIN_VALUE)
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.icon_share_two)
                .into(target)
    }


    /**
     * 下一个视频
     */
    fun nextVideo(roomId: String, userId: String, liveId: String, recordId: String, viewerToken: String, relationId: String, teacherId: String, title: String) {
        // Switches to another replay lesson in place. The old lesson's watch log is sent before
        // relationId changes, so that log is filed under the lesson just watched.
        customeDialog?.show()

        handler.removeMessages(2)
        addUserCourseActionLog((player!!.currentPosition / 1000).toInt().toString(), false)
        startTime = System.currentTimeMillis().toString()

        // Stops the existing one-second tick before initTimer starts a new one, so seconds are not
        // counted twice.
        handler.removeMessages(3)
        handler.removeCallbacks(runnable)
        duration = 0
        initTimer()
        // 清空聊天、问答和页面信息
        chatList.clear()
        liveFragment?.clearChat()
        liveQaFragment?.clearQa()
        livePageInfoFragment?.clear()
        retryTime = 0
        this.relationId = relationId
        this.teacherId = teacherId
        // The new lesson starts from 0 unless the history request returns a saved position.
        seekProgress = "0"

        liveDocView.clearDrawInfo()
        isFirst = true
        // Type 1 fetches the saved position and then only rebuilds the player, without logging in
        // again.
        getUserCourseProgresByRelationId(1, userId, roomId, liveId, recordId, viewerToken)
        getTeacherInfoById()
        titleTv.text = title
    }

    /**
     * 获取用户视频观看历史记录
     */
    private fun getUserCourseProgresByRelationId(type: Int, userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String) {
        RetrofitFactory.getFactory().createService().lastLesperiodRecordByLesperiodId(relationId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserWatchTimeBean>(this) {
                    override fun onSuccess(t: UserWatchTimeBean?) {
                        if (t != null) {
                            if (t.position != null && !t.position.isEmpty()) {
                                // The server position is in seconds and may have a fraction. For
                                // example, "12.5" becomes 12500 ms. A null or empty position keeps
                                // the current seekProgress.
                                seekProgress = (t.position.toFloat() * 1000).toInt().toString()
                            }
                        }
                        // Type 0 logs in to the replay room, and type 1 only rebuilds the player.
                        // A failed request does the same, starting from the current seekProgress.
                        when (type) {
                            0 -> {
                                loginToCcLive(userId, roomId, liveId, recordId, viewerToken, t?.isMiniClass ?: false)
                            }
                            1 -> {
                                initPlayer()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        when (type) {
                            0 -> {
                                loginToCcLive(userId, roomId, liveId, recordId, viewerToken, false)
                            }
                            1 -> {
                                initPlayer()
                            }
                        }
                    }
                })
    }

    /**
     * Receives events from the replay engine: end of playback, warnings, chat, Q&A, page info and
     * mark points.
     */
    private var dwLiveReplayListener = object : DWLiveReplayListener {
        override fun onReplayStart() {
        }

        override fun onReplayStop() {
            //直播回放结束，调用此方法
            if (player != null) {
                // Rounds the position to whole seconds before comparing. For example, 599600 ms
                // rounds to 600000, which counts as finished for a 600000 ms replay. When
                // finished, it fills the seek bar, stops the timer and resets seekProgress to "0"
                // so the next start begins from the beginning.
                if ((player!!.currentPosition / 1000.0).roundToInt() * 1000 >= player!!.duration) {

                    replaySeekBar.progress = replaySeekBar.max
                    stopTimerTask()
                    startIv.isSelected = false
                    seekProgress = "0"
                    player?.pause()

                }
            }
        }

        override fun onWarning(type: ReplayGlobalParam.WarningType) {
            when (type) {
                ReplayGlobalParam.WarningType.NONE_WIFI -> {
                    //当前网络环境为非 WIFI，此时可以提示用户消耗流量
                    if (!isFinishing) {
                        toast("当前非WiFi,正在使用流量")
                    }
                }
                // A missing recording closes the screen after the final watch log.
                ReplayGlobalParam.WarningType.RECORD_NOT_EXIST -> {
                    //该回放不存在
                    finishActivity()
                }
                else -> {
                }
            }
        }

        override fun onChatMarkPoint(chatMarkPoint: Int) {
        }

        override fun onChatMsgList(list: MutableList<ReplayChatMsg>?) {
            // Chat is shown only when a user is signed in.
            if (App.instance.user_2 != null) {
                if (list != null && list.size > 0) {
                    //二重去重
                    for (chat in chatList) {
                        for (i in 0 until list.size) {
                            if (chat.compareTo(list.get(i)) == 0) {
                                list.removeAt(i)
                                break
                            }
                        }
                    }
                    // Adds only messages whose time offset is below the player's current position.
                    // Each message added sends the chat tab a fresh copy of the whole list.
                    for (item in list) {
                        if (player?.currentPosition != null && item.timeoffset < player?.currentPosition!!) {
                            chatList.add(item)
                            liveFragment?.addChat(ArrayList(chatList))
                        }
                    }
                }
            }
        }

        override fun onQAList(list: MutableList<ReplayQaMsg>?) {
            // Passes on one at a time each question whose time offset is below the current
            // position.
            for (item in list!!) {
                if (player?.currentPosition != null && item.timeoffset < player?.currentPosition!!) {
                    liveQaFragment?.onQa(item)
                }
            }
        }

        override fun onReplayInfoLoaded(replayPageInfos: MutableList<ReplayPageInfo>?) {
            // Replaces the page list used by the page-info popup and getCurrentIndex, then hands
            // it to the knowledge-points tab.
            if (replayPageInfos != null) {
                pageInfoList.clear()
                pageInfoList.addAll(replayPageInfos)
                livePageInfoFragment?.onDataRequst(pageInfoList)
            }
        }

        override fun onTryPlaySucceed() {
        }

        override fun onTryPlayFail() {
        }

        override fun onMarkPointList(list: MutableList<MarkPoint>?) {
            for (item in list!!) {
                livePageInfoFragment?.onMarkPoint(item)
            }
        }
    }

    private fun showPageInfoPop() {
        // Shows the page count and the page now on screen. Tapping a page seeks to that page's
        // start time, which is in seconds.
        pageInfoWindow = ChoosePageInfoWindow(this, pageInfoList, if (pageInfoList != null) pageInfoList!!.size.toString() else null, getCurrentIndex(), AdapterView.OnItemClickListener { parent, view, position, id ->
            seekToPos(pageInfoList[position].time)
            pageInfoWindow?.dismiss()
        })
        pageInfoWindow?.showAtLocation(allLl, Gravity.RIGHT, 0, 0)
    }

    /**
     * 获取当前页面信息
     */
    internal fun getCurrentIndex(): Int {
        // Returns the index of the page whose range, from its own start time up to the next page's
        // start time (converted to ms), contains the current position. When the loop reaches the
        // last page without an earlier match, it returns the last page. For example, with start
        // times 0, 30 and 90 seconds, a position of 45000 ms gives 1 and 100000 ms gives 2. An
        // empty list gives 0.
        for (i in pageInfoList.indices) {
            if (i == pageInfoList.size - 1) {
                return pageInfoList.size - 1
            } else {
                val start = pageInfoList[i].time * 1000
                val end = if (i == pageInfoList.size - 1) {
                    pageInfoList[i].time * 1000
                } else {
                    pageInfoList[i + 1].time * 1000
                }
                val currentTime = player!!.currentPosition
                if (currentTime >= start && currentTime < end) {
                    return i
                }
            }
        }
        return 0
    }

    private fun sendWatchLesData() {
        // Reports that the lesson was opened. The request is bound until destroy, and its result
        // is ignored.
        RetrofitFactory.getFactory().createService().sendWatchLesData(RetrofitFactory.getBody(WatchBean(relationId)))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * 观看回播视频获取积分
     */
    private fun gainAppWatchPoint() {
        // Claims the watch points. The observer handles the response on the main thread.
        RetrofitFactory.getFactory().createService().gainAppWatchPoint(RetrofitFactory.getBody(BaseRequestBean("")))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GainAppWatchPointObserver(this, this) {
                })
    }

    /**
     * 获取观看积分任务列表
     */
    private fun getAppPointTaskList() {
        // Looks for watch tasks (taskType 2) that have been completed fewer times than their cycle
        // limit. If any are found, it shows the point value and slides the card in. When several
        // match, the last one's value is shown.
        RetrofitFactory.getFactory().createService().getAppPointTaskList(RetrofitFactory.getBody(BaseRequestBean("")))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AppIntegralDoRespBean>(this) {
                    override fun onSuccess(t: AppIntegralDoRespBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null && !t.data.isEmpty()) {
                                    var hasData = false
                                    for (bean in t.data) {
                                        if (bean.taskType == 2) {
                                            if (bean.finishNum < bean.cycleLimit) {//完成次数小于周期上限
                                                hasData = true
                                                scoreTv.text = bean.pointNum
                                                scoreLl.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                    if (hasData) {
                                        cardSlideToLeft(scoreLl, false)
                                    }
                                }
                            }
                        }
                    }

                    // A failed request leaves the card hidden, and hasGetScore stays true, so the
                    // request is not tried again.
                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    /**
     * 动画效果-由右向左滑动
     */
    fun cardSlideToLeft(view: View, isHide: Boolean) {
        // Makes the view visible and slides it in from its own width to its resting place over 500
        // ms. isHide is passed to the listener. If the view has not been laid out yet, its width
        // is 0 and no movement is visible.
        view.visibility = View.VISIBLE
        val mAnimCardslideToLeft = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
        val aminSet = AnimatorSet()
        aminSet.play(mAnimCardslideToLeft)
        aminSet.setDuration(500)
        aminSet.addListener(RePlayCardSlideToLeftListener(this, isHide, view))
        aminSet.start()
    }

    /**
     * 动画效果-由左向右滑动
     */
    fun cardSlideToRight(view: View) {
        // Slides the card out by its own width. At the end it hides the card and shows scoreIv,
        // the small icon whose tap slides the card back in.
        val mAnimCardslideToRight = ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat())
        val aminSet = AnimatorSet()
        aminSet.setDuration(500)
        aminSet.play(mAnimCardslideToRight)
        aminSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                view.visibility = View.INVISIBLE
                scoreIv.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }

        })
        aminSet.start()
    }

}
