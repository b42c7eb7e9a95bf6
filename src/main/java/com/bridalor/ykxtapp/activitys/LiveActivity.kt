package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import vellador.zhixing.com.vellador.utils.DeviceUtils
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveEngine
import com.bokecc.sdk.mobile.live.DWLiveListener
import com.bokecc.sdk.mobile.live.DWLivePlayer
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.rtc.RtcClient
import com.bokecc.sdk.mobile.live.widget.DocView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.EmojiAdapter
import com.bridalor.ykxtapp.entity.AppIntegralDoRespBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.entity.RespStarTagBean
import com.bridalor.ykxtapp.entity.RespUpdateClassBean
import com.bridalor.ykxtapp.entity.SendGiftBean
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.entity.requestbean.WatchBean
import com.bridalor.ykxtapp.event.InputShowEvent
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.fragments.LiveClassFragment
import com.bridalor.ykxtapp.fragments.LiveCommentFragment
import com.bridalor.ykxtapp.fragments.LiveFragment
import com.bridalor.ykxtapp.fragments.LiveSettingFragment
import com.bridalor.ykxtapp.fragments.dialog.BaseSureAndCancelTimerFragment
import com.bridalor.ykxtapp.utils.AppRTCAudioManager
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.emoji.EmojiUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseAboutCourseWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePrivateChatWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.bridalor.ykxtapp.views.popwindow.VideoGiftWindow
import com.bridalor.ykxtapp.views.popwindow.VideoMoreWindow
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.play.utils.VideoGestureUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_live.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveActivity : BaseActivity(), UMShareListener, GestureDetector.OnGestureListener {
    /**
     * Supplies the layout id this screen inflates; the kotlinx synthetic view references used
     * throughout, such as liveVp, sendEt and teacherRl, resolve against this layout.
     */
    override fun getContentView(): Int = R.layout.activity_live
    /**
     * 音频输出管理类
     */
    var mAudioManager: AppRTCAudioManager? = null

    /**
     * Wraps the TextureView's SurfaceTexture once initPlayer finds one available; it is handed to
     * dwLive.start here and in onResume, and finishInfo releases it.
     */
    var mSurface: Surface? = null
    var mSurfaceTexture: SurfaceTexture? = null
    /**
     * Created in initPlayer only when DWLive has live info; onPause pauses it and finishInfo stops
     * and releases it, so it stays null when initPlayer returned early.
     */
    var player: DWLivePlayer? = null

    /**
     * Index of the selected ViewPager page, updated in onPageSelected: 0 sends typed text as
     * public chat, 1 sends it as a question, and 2 or 3 hide the whole input bar.
     */
    var positionItem: Int = 0

    /**
     * 是否公开课
     */
    var isPublicClass: Boolean = true


    /**
     * Rebuilt on every showMorePop call; a second tap while it is showing only dismisses it.
     */
    internal var morePopWindow: VideoMoreWindow? = null
    /**
     * Cleared and refilled in place by getAppSkuListByLesId and getAboutList rather than replaced,
     * so the ChooseAboutCourseWindow created once in showAboutCoursePop keeps seeing the current
     * contents through the same list object.
     */
    internal var aboutList: MutableList<RespUpdateClassBean.DataBean>? = ArrayList()
    /**
     * Created on the first showAboutCoursePop call and reused afterwards, so the click handlers
     * and isPublicClass value it was built with stay fixed for later showings.
     */
    internal var coursePop: ChooseAboutCourseWindow? = null

    internal var exitPopWindow: ChooseNormalWindow? = null

    /**
     * Read from intent extras in initData and empty otherwise; both ids go into every analytics
     * event map and into most server requests, so an empty value is sent as is.
     */
    var skuId: String = ""
    var lesperiodId: String = ""


    var mVideoGestureUtil: VideoGestureUtil? = null

    /**
     * STREAM_MUSIC bounds read in initView; the volume gesture re-reads currentVolume on each
     * step, so changes made with hardware keys are picked up.
     */
    private var maxVolume: Int = 0
    private var currentVolume: Int = 0
    /**
     * Set by onDown and cleared at the end of each onScroll, so the gesture mode is chosen only
     * from the first scroll event of a touch.
     */
    private var firstScroll: Boolean = false// 每次触摸屏幕后，第一次scroll的标志
    /**
     * Gesture mode chosen on the first scroll: 1 means a horizontal drag with no action, 2 means
     * volume and 3 means brightness. It is never reset on touch-down, so it keeps its old value
     * when the first scroll is vertical in the middle band.
     */
    private var GESTURE_FLAG = 0// 1,调节进度，2，调节音量,3.调节亮度
    internal var scrollFlag = false
    /**
     * Built in initView with this activity as its listener; the liveDocRl touch listener forwards
     * every event to it.
     */
    internal var gestureDetector: GestureDetector? = null
    /**
     * 自定义等待Dialog对象
     */
    internal var customeDialog: CustomWaitDialog? = null

    /**
     * True when the intent carries an "isMock" extra at all, whatever its value; it only hides the
     * more button here.
     */
    private var isMock = false

    /**
     * Dismissed by both userRobWheat callbacks; this class only clears it and never creates it.
     */
    internal var startQueuingDialogFragment: BaseSureAndCancelTimerFragment? = null
    private var privateChatPopWindow: ChoosePrivateChatWindow? = null

    /**
     * 是否已推流
     */
    internal var isRtcing: Boolean = false

    /**
     * Taken from the "isMiniClass" extra. A mini-class viewer cannot apply to speak (handIv shows
     * a toast instead) and gets entry and exit status records through addUserMiniClazzRecord.
     */
    internal var isMiniClass: Boolean = false

    /**
     * 是否已经申请连麦
     */
    internal var isAllowRtc = false

    /**
     * Shared by the more-button rotation and the title-bar slide animations; each new animation
     * replaces the reference, so finishInfo cancels only the most recent one.
     */
    var animatorSet: AnimatorSet? = null
    internal var popWindow: ChooseShareWindow? = null
    internal var videoGiftWindow: VideoGiftWindow? = null
    private var tabList: Array<String> = arrayOf("互动", "设置")
    /**
     * LiveFragment is always page 0; LiveSettingFragment is added as page 1 only when the class is
     * not public, so a public class gets a single page.
     */
    private var fragmentList: ArrayList<Fragment> = ArrayList()

    internal var liveFragment: LiveFragment? = null
    private var liveClassFragment: LiveClassFragment? = null
    internal var liveSettingFragment: LiveSettingFragment? = null

    /**
     * Flipped by barrageIv; here it only selects which of the two barrage icons is shown.
     */
    private var barrageState: Boolean = true
    /**
     * True while the video container liveTextureRl sits in the main slot (teacherRl in portrait or
     * bigDocRl in fullscreen) and liveDocView sits in the small liveDocRl slot; false when they
     * are swapped. Every add/remove pair in onClick and onBackPressed depends on this flag
     * matching the actual parents, or addView will fail because the child still has a parent.
     */
    private var docState: Boolean = true

    private var audiomanager: AudioManager? = null

    /**
     * Set once the reward card has revealed its amount in cardSlideToLeft; after that, a tap on
     * scoreLl only repeats the amount in a toast instead of calling gainAppWatchPoint.
     */
    internal var doScare = false

    /**
     * Created during construction on the main thread, so every message below runs on the UI thread
     * and may touch views. The message codes are 1 hide bars, 2 per-minute report, 3 one-second
     * tick, 4 queue-result poll and 5 points countdown.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            //刷新UI
            super.handleMessage(msg)
            when (msg.what) {
                //隐藏标题栏
                1 -> titleAnimatorHide()
                2 -> {
                    // Message 2 reports the seconds gathered since the last report, clears them
                    // and re-arms itself for another minute; it keeps repeating until finishInfo
                    // or onDestroy removes it.
                    addUserCourseActionLog(false)
                    this@LiveActivity.duration = 0
                    sendEmptyMessageDelayed(2, 1000 * 60)
                }
                // Each tick adds one second to duration, which the next report sends and then
                // resets to zero.
                3 -> this@LiveActivity.duration = this@LiveActivity.duration + 1
                // Queued three seconds after a successful userRobWheat response with code 0.
                4 -> getUserRobWebResult()
                // 观看计时，到点获取积分任务
                5 -> {
                    // Counts seconds toward the points check. Example: random 35.5 gives 35 after
                    // toInt; with movieTime 600000 the target is 35 * 600000 / 1000 / 100 = 210
                    // ticks. The test uses exact equality, so it succeeds only on the one tick
                    // that matches; until then, and while movieTime is still 0, the message
                    // re-arms every second.
                    activityDuration++
                    if (movieTime > 0 && activityDuration == (random.toInt() * movieTime / 1000) / 100 && !hasGetScore && !isPublicClass) {
                        // Once hasGetScore is set and the else branch is skipped, message 5 is not
                        // re-posted, so the task list is requested at most once per screen.
                        hasGetScore = true
                        getAppPointTaskList()
                    } else {
                        sendEmptyMessageDelayed(5, 1000)
                    }
                }
            }
        }
    }
    var gDegree = 5
    var type: String = "2"
    var groupId = ""
    /**
     * Filled from the "teacherId" extra in initData before getTeacherInfoById runs again; it stays
     * empty when that extra is absent.
     */
    internal var teacherId = ""
    private var starList: MutableList<RespStarTagBean.DataBean>? = ArrayList()
    /**
     * Running total of all durations reported so far; it is added to the stream's own duration to
     * form the position value sent in addUserCourseActionLog.
     */
    private var allTime = 0
    /**
     * Copied from dwLive.liveInfo.liveDuration on each report.
     */
    internal var liveStartTime = 0
    /**
     * Millisecond timestamp captured once in initView, when the timers start, and sent unchanged
     * with every activity-log report.
     */
    private var startTime = ""
    internal var runnable: Runnable? = null
    /**
     * Seconds counted by message 3 since the last report; messages 2 and finishInfo reset it to
     * zero.
     */
    internal var duration = 0
    /**
     * Seconds counted by message 5; it is never reset, so the exact-match test in the handler gets
     * only one chance per target value.
     */
    private var activityDuration = 0.toLong()
    /**
     * Filled by getLesperiod from the lesson's begin and end dates via
     * ToolUtils.dateShelfForSecond; it stays 0 until that request succeeds, which holds back both
     * the points check and the reward amount.
     */
    private var movieTime = 0.toLong()
    /**
     * Window brightness captured once in initView; the brightness gesture always adds its drag
     * offset to this starting value, which is never updated afterwards.
     */
    private var mBrightness = -1f // 亮度
    private var msgApi: IWXAPI? = null


    /**
     * Assigned in initPlayer before the liveInfo check, so it can be non-null while player and
     * mSurface are still null.
     */
    private var dwLive: DWLive? = null
    private var emojiStatus = false

    /**
     * Accessors for the DWLive instance captured in initPlayer.
     */
    fun getDwLive(): DWLive? {
        return dwLive
    }

    fun setDwLive(dwLive: DWLive?) {
        this.dwLive = dwLive
    }

    /**
     * Sets up system services, gestures, sizing, the first bar-hide timer, emoji grid and watch
     * timers, then registers with WeChat; the intent-driven setup happens later in initData.
     */
    override fun initView() {
        //获取系统service
        audiomanager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        //实例化手势监听器
        gestureDetector = GestureDetector(this, this)
        // Volume limits feed the percentage shown by the volume gesture.
        maxVolume = audiomanager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        mVideoGestureUtil = VideoGestureUtil(this)
        // Reads the brightness getter below: window override first, then the system setting, with
        // 0.5 as the fallback.
        mBrightness = brightness
        customeDialog = CustomWaitDialog(this, false)
        // Registration lets onPaySuccessEvent receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // Keeps the display on for as long as this window is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Gives the player area a 16:9 height from the screen width; for example a width of 1080
        // gives 1080 * 9 / 16 = 607 pixels after integer division. fullScreen applies the same
        // rule when returning to portrait.
        var liveParam = findViewById<RelativeLayout>(R.id.liveRl)?.getLayoutParams()
        liveParam?.let {
            it.height = DeviceUtils.getScreenSize(this).x * 9 / 16
        }
        findViewById<RelativeLayout>(R.id.liveRl)?.setLayoutParams(liveParam)
        // Turns off the DocView's own scrolling.
        findViewById<DocView>(R.id.liveDocView).setScrollable(false)// 禁止滑动
        //隐藏title,bottom
        var message = Message()
        // Hides the overlay bars five seconds after the screen opens.
        message.what = 1
        handler.sendMessageDelayed(message, (5 * 1000).toLong())
        //获取表情
        initEmoji()

        // teacherId may still be empty here; initData calls this again after reading the
        // "teacherId" extra.
        getTeacherInfoById()

        // Guards against starting a second set of ticks and against resetting startTime if
        // initView runs again while the runnable exists.
        if (runnable == null) {
            startTime = System.currentTimeMillis().toString()
            initTimer()
        }
        // Registration failures are only printed, so sharing code must cope with msgApi being
        // null.
        try {
            msgApi = WXAPIFactory.createWXAPI(this, null)
            msgApi?.registerApp("YOUR_WX_APP_ID")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化定时器消息
     *
     */
    private fun initTimer() {
        // Posts message 3 and then re-posts itself, giving one duration tick per second on the
        // main thread.
        runnable = object : Runnable {
            override fun run() {
                handler.sendEmptyMessage(3)
                // The delay is in milliseconds, so the runnable repeats once every second.
                handler.postDelayed(runnable, 1000)// 说明一下：以毫秒为单位,这里是一秒后执行一次刷新。
            }
        }
        // 每分钟上报观看记录
        handler.sendEmptyMessageDelayed(2, 1000 * 60)
        // 观看时长计时
        handler.sendEmptyMessage(3)
        // 赚取积分
        handler.sendEmptyMessage(5)
        // Together with the immediate message 3 above, duration reaches 1 at start and then grows
        // by one each second, until finishInfo or onDestroy removes the runnable.
        handler.postDelayed(runnable, 1000)

    }

    /**
     * Click handling for every control goes to onClick; the remaining listeners cover the keyboard
     * send action, keyboard detection, page changes and touch gestures.
     */
    override fun initListener() {

        // Passing this works because the class overrides onClick; each case is told apart there by
        // view id.
        backIv.setOnClickListener(this)
        liveDocRl.setOnClickListener(this)
        autoSizeIv.setOnClickListener(this)
        barrageIv.setOnClickListener(this)
        teacherChangeIv.setOnClickListener(this)
        changeIv.setOnClickListener(this)
        giftIv.setOnClickListener(this)
        handIv.setOnClickListener(this)
        moreIv.setOnClickListener(this)
        emojiIv.setOnClickListener(this)
        sendTv.setOnClickListener(this)
        twoTv.setOnClickListener(this)
        oneTv.setOnClickListener(this)
        cancelRtcApply.setOnClickListener(this)
        aboutCourseTv.setOnClickListener(this)
        sendGoTv.setOnClickListener(this)
        scoreLl.setOnClickListener(this)
        scoreIv.setOnClickListener(this)


        // Keyboard send action, with the same rules as the sendGoTv button. Text is trimmed of
        // characters up to the space code point, and whitespace-only input is not sent but is
        // still cleared. The listener always returns true, so the keyboard never handles the
        // action itself.
        sendEt.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val s = sendEt.getText().toString()
                if (s.trim { it <= ' ' }.length > 0) {

                    // A ban returns before the field is cleared, so the typed text stays in place.
                    if (banChat) {
                        toast("您已被禁言")
                        return@OnEditorActionListener true
                    } else if (banAllChat) {
                        toast("全员禁言中")
                        return@OnEditorActionListener true
                    }

                    // The current page decides the channel: page 0 sends public chat, page 1 sends
                    // a question, and other pages send nothing.
                    if (positionItem == 0) {
                        DWLive.getInstance().sendPublicChatMsg(sendEt.getText().toString().trim { it <= ' ' })
                    } else if (positionItem == 1) {
                        if (headerLl.getVisibility() == View.VISIBLE) {
                            DWLive.getInstance().sendQuestionMsg(sendEt.getText().toString().trim { it <= ' ' })
                            val questionBean = Question()
                            questionBean.questionUserId = DWLive.getInstance().viewer.id
                            questionBean.userAvatar = if (App.getInstance().user_2 != null) App.getInstance().user_2!!.photoUrl else ""
                            questionBean.questionUserName = if (App.getInstance().user_2 != null) App.getInstance().user_2!!.nickname else ""
                            questionBean.content = sendEt.getText().toString().trim { it <= ' ' }
                        } else {
                            DWLive.getInstance().sendQuestionMsg(sendEt.getText().toString().trim { it <= ' ' })
                        }
                    }

                    // Closes both the emoji grid and the keyboard after a successful send.
                    emojiStatus = false
                    ToolUtils.HideKeyboard(v)
                    emojiGridGv.setVisibility(View.GONE)
                }
                // Runs for any send action, including whitespace-only input, but not when a ban
                // returned above.
                sendEt.setText("")
            }
            return@OnEditorActionListener true
        })

        // Runs on every layout pass to detect the soft keyboard: the gap between the root view
        // height and the visible frame bottom is its height. For example, a root height of 2340
        // with a visible bottom of 1500 gives 840, which is larger than the bottom bar, so the
        // keyboard counts as open.
        sendEt.getViewTreeObserver().addOnGlobalLayoutListener {
            val r = Rect()
            //获取当前界面可视部分
            allLl.getWindowVisibleDisplayFrame(r)
            //获取屏幕的高度
            val screenHeight = allLl.getRootView().getHeight()
            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            val heightDifference = screenHeight - r.bottom
            // Applies emojiStatus on each layout pass; this is how the emoji button's state change
            // actually shows or hides the grid.
            if (emojiStatus) {
                emojiGridGv.setVisibility(View.VISIBLE)
            } else {
                emojiGridGv.setVisibility(View.GONE)
            }

            // Keyboard closed: pages 2 and 3 hide all input UI and leave emoji mode. Other pages
            // restore the plain bottom bar unless the emoji grid is in use.
            if (heightDifference < onlineBottomLl.getHeight()) {
                if (positionItem == 2 || positionItem == 3) {
                    onlineBottomLl.setVisibility(View.GONE)
                    bottomInputLl.setVisibility(View.GONE)
                    emojiGridGv.setVisibility(View.GONE)
                    emojiStatus = false
                } else {
                    if (!emojiStatus) {
                        onlineBottomLl.setVisibility(View.VISIBLE)
                        bottomInputLl.setVisibility(View.GONE)
                    }
                }
            } else {
                // Keyboard open: the event is posted on every layout pass while it stays up, so
                // subscribers can receive it several times per opening.
                EventBus.getDefault().post(InputShowEvent())
                bottomInputLl.setVisibility(View.VISIBLE)
                onlineBottomLl.setVisibility(View.GONE)
                emojiGridGv.setVisibility(View.GONE)
            }
        }

        // Surface lifecycle callbacks are handled by LiveActivitySurfaceTextureListener, which
        // holds a reference to this activity.
        liveTextureView.setSurfaceTextureListener(LiveActivitySurfaceTextureListener(this))
        // Besides logging an analytics event per page, each page change sets which bottom controls
        // are visible.
        liveVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Stored before the when block, so the send paths read the new page index at once.
                positionItem = position
                when (positionItem) {
                    // Page 0 shows gift, raise-hand and more buttons; page 1 keeps the input bar
                    // but hides those three.
                    0 -> {

                        var map = HashMap<String, String>()
                        map.put("skuid", skuId)
                        map.put("lesperiodId", lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event217", map)

                        onlineBottomLl.setVisibility(View.VISIBLE)
                        giftIv.setVisibility(View.VISIBLE)
                        handFl.setVisibility(View.VISIBLE)
                        moreFl.setVisibility(View.VISIBLE)
                    }
                    1 -> {

                        var map = HashMap<String, String>()
                        map.put("skuid", skuId)
                        map.put("lesperiodId", lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event218", map)

                        onlineBottomLl.setVisibility(View.VISIBLE)
                        giftIv.setVisibility(View.GONE)
                        handFl.setVisibility(View.GONE)
                        moreFl.setVisibility(View.GONE)
                    }
                    2 -> {

                        var map = HashMap<String, String>()
                        map.put("skuid", skuId)
                        map.put("lesperiodId", lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event219", map)
                        // Pages 2 and 3 hide the input bar, the keyboard input row and the emoji
                        // grid, and leave emoji mode.
                        onlineBottomLl.setVisibility(View.GONE)
                        bottomInputLl.setVisibility(View.GONE)
                        emojiGridGv.setVisibility(View.GONE)
                        emojiStatus = false
                    }
                    3 -> {

                        var map = HashMap<String, String>()
                        map.put("skuid", skuId)
                        map.put("lesperiodId", lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event219", map)

                        onlineBottomLl.setVisibility(View.GONE)
                        bottomInputLl.setVisibility(View.GONE)
                        emojiGridGv.setVisibility(View.GONE)
                        emojiStatus = false
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // Touch handling for the small document slot, which drives the brightness and volume
        // gestures.
        liveDocRl.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // When the finger lifts, the volume or brightness overlay is hidden and its text
                // cleared.
                if (event != null && event.action === MotionEvent.ACTION_UP) {
                    scrollFlag = false
                    scrollLl.setVisibility(View.GONE)
                    scrollIv.setVisibility(View.GONE)
                    scrollTv.setText("")
                }
                // The detector's result is returned; because onDown returns false, the touch is
                // not consumed here and the view's own click handling still runs, so taps still
                // reach the liveDocRl click case.
                return gestureDetector!!.onTouchEvent(event)
            }
        })
    }

    /**
     * Reads launch extras, starts the lesson, teacher and watch-record requests, builds the gift
     * list, starts the player, then builds tabs according to the public and mini-class flags.
     */
    override fun initData() {

        // The guide screen opens on top each time until the "beginners_guide_live" preference
        // becomes true; this class only reads that preference.
        if (!SPUtils.getBooleanPreference(this, "jswApp", "beginners_guide_live", false)) {
            startActivity(Intent(this, GuideLiveActivity::class.java))
        }
        // Each extra is read only when present, so a missing extra leaves the empty or false
        // default.
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
        }
        if (intent.hasExtra("roomId")) {
            roomId = intent.getStringExtra("roomId")
        }
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId")
        }
        if (intent.hasExtra("isMiniClass")) {
            isMiniClass = intent.getBooleanExtra("isMiniClass", false)
        }

        // The lesson details and the watch record are requested only when a lesperiodId extra
        // exists; movieTime, and with it the points feature, depends on the first request.
        if (intent.hasExtra("lesperiodId")) {
            lesperiodId = intent.getStringExtra("lesperiodId")

            getLesperiod(lesperiodId)
            //发送观看记录
            sendWatchLesData()
        }
        // teacherId is refreshed before the second teacher-info request.
        if (intent.hasExtra("teacherId")) {
            teacherId = intent.getStringExtra("teacherId")
            getTeacherInfoById()
        }
        // 打赏礼物选择集合
        giftList.add(
            SendGiftBean(
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.id != null) App.getInstance().user_2!!.id else "",
                11,
                App.getInstance().user_2!!.nickname,
                "小星星",
                R.drawable.icon_gift_star,
                2000,
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.photoUrl != null) App.getInstance().user_2!!.photoUrl else ""
            )
        )
        // The five gift entries are appended in a fixed order with ids 11, 12, 13, 14 and 21, each
        // carrying the current user's id, nickname and photo. The id and photo fall back to empty
        // strings when missing. VideoGiftWindow shows them in this order and the send loop walks
        // the same list.
        giftList.add(
            SendGiftBean(
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.id != null) App.getInstance().user_2!!.id else "",
                12,
                App.getInstance().user_2!!.nickname,
                "康乃馨",
                R.drawable.icon_gift_flows,
                2000,
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.photoUrl != null) App.getInstance().user_2!!.photoUrl else ""
            )
        )
        giftList.add(
            SendGiftBean(
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.id != null) App.getInstance().user_2!!.id else "",
                13,
                App.getInstance().user_2!!.nickname,
                "鼓掌",
                R.drawable.icon_gift_hand,
                2000,
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.photoUrl != null) App.getInstance().user_2!!.photoUrl else ""
            )
        )
        giftList.add(
            SendGiftBean(
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.id != null) App.getInstance().user_2!!.id else "",
                14,
                App.getInstance().user_2!!.nickname,
                "爱心",
                R.drawable.icon_gift_heart,
                2000,
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.photoUrl != null) App.getInstance().user_2!!.photoUrl else ""
            )
        )
        giftList.add(
            SendGiftBean(
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.id != null) App.getInstance().user_2!!.id else "",
                21,
                App.getInstance().user_2!!.nickname,
                "棒棒糖",
                R.drawable.icon_gift_sugar,
                2000,
                if (App.getInstance().user_2 != null && App.getInstance().user_2!!.photoUrl != null) App.getInstance().user_2!!.photoUrl else ""
            )
        )
        // Only the presence of the "isPublicClass" extra counts, so any value, even false, makes
        // this a public class.
        this.isPublicClass = intent.hasExtra("isPublicClass")

        // Needs dwLiveListener, which is created during construction, and a ready TextureView
        // surface to start playback immediately.
        initPlayer()

        // The interaction fragment is always added; LiveSettingFragment follows only for
        // non-public classes.
        liveFragment = LiveFragment()
        fragmentList.add(liveFragment!!)

        // A public class hides the tab strip and raise-hand control and shows only the
        // related-course entry.
        if (isPublicClass) {
            teacherLine.visibility = View.GONE
            liveTb.visibility = View.GONE
            handFl.visibility = View.GONE
            aboutCourseTv.visibility = View.VISIBLE

        } else {
            // Both branches use the same two tab titles; a mini class also records entry status
            // "1", which pairs with status "2" sent on a confirmed exit.
            if (!isMiniClass) {
                tabList = arrayOf("互动", "设置")
            } else {
                addUserMiniClazzRecord("1")
                tabList = arrayOf("互动", "设置")
            }
            liveSettingFragment = LiveSettingFragment()
            fragmentList.add(liveSettingFragment!!)

            teacherLine.visibility = View.VISIBLE
            liveTb.visibility = View.VISIBLE
            aboutCourseTv.visibility = View.VISIBLE
            handFl.visibility = View.VISIBLE
        }
        // Like isPublicClass, only the presence of the extra counts.
        isMock = intent.hasExtra("isMock")
        if (isMock) {
            moreFl.visibility = View.GONE
        }
        // The adapter takes fragments and titles by position, so tabList must have at least as
        // many titles as fragmentList has fragments.
        liveVp.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList, tabList)
        liveTb.setupWithViewPager(liveVp)
    }

    /**
     * Dispatches every click by view id; the whole block is skipped when v is null.
     */
    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.backIv -> {

                // In landscape, back first returns to portrait and moves whichever view occupies
                // bigDocRl back into teacherRl, as onBackPressed does; only in portrait does it
                // ask to exit.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    if (docState) {
                        bigDocRl.removeView(liveTextureRl)
                        teacherRl.addView(liveTextureRl)
                    } else {
                        bigDocRl.removeView(liveDocView)
                        teacherRl.addView(liveDocView)
                    }
                } else {
                    showExitPop("您确认结束观看吗？", false)
                }

            }

            // Portrait swap between the main slot teacherRl and the small slot liveDocRl; both
            // views are removed from their parents before being re-added, and docState records the
            // new arrangement.
            R.id.teacherChangeIv -> { //老师屏与课件切换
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
            //全屏
            R.id.autoSizeIv -> {

                var map = HashMap<String, String>()
                map.put("skuid", skuId)
                map.put("lesperiodId", lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event224", map)

                //点击全屏按钮
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                    // Entering fullscreen moves the main-slot view from teacherRl to bigDocRl;
                    // when the activity receives the configuration change, onConfigurationChanged
                    // hides the surrounding panels.
                    autoSizeIv.setImageResource(R.drawable.icon_video_small)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    if (docState) {
                        teacherRl.removeView(liveTextureRl)
                        bigDocRl.addView(liveTextureRl)
                    } else {
                        teacherRl.removeView(liveDocView)
                        bigDocRl.addView(liveDocView)
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    if (docState) {
                        bigDocRl.removeView(liveTextureRl)
                        teacherRl.addView(liveTextureRl)
                    } else {
                        bigDocRl.removeView(liveDocView)
                        teacherRl.addView(liveDocView)
                    }

                }
            }
            //显示头部和底部
            R.id.liveDocRl -> {

                var map = HashMap<String, String>()
                map.put("skuid", skuId)
                map.put("lesperiodId", lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event221", map)

                // Toggles the overlay bars: it hides them when shown, and otherwise shows them
                // with an automatic hide after three seconds.
                titleAnimatorAuto()
            }
            R.id.barrageIv -> {
                // Switches barrageState and the matching icon; nothing else reads the flag in this
                // class.
                if (barrageState) {
                    barrageState = false
                    barrageIv.setImageResource(R.drawable.icon_barrage)
                } else {
                    barrageState = true
                    barrageIv.setImageResource(R.drawable.icon_barrage_normal)
                }
            }
            //全屏下老师屏与课件切换
            R.id.changeIv -> {

                var map = HashMap<String, String>()
                map.put("skuid", skuId)
                map.put("lesperiodId", lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event223", map)

                // Fullscreen swap between bigDocRl and the small liveDocRl slot, using the same
                // docState meaning as the portrait swap.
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
            R.id.giftIv -> {

                // Public and paid classes log different event ids before the same gift popup
                // opens.
                if (isPublicClass) {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event195", map)
                } else {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event205", map)
                }
                //显示礼物弹框
                showVideoGiftPop()
            }
            R.id.twoTv -> { //点赞
                if (isPublicClass) {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event200", map)
                } else {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event210", map)
                }
                // A personal ban takes precedence over a room-wide ban; when either applies
                // nothing is sent.
                if (banChat) {
                    toast("您已被禁言")
                } else if (banAllChat) {
                    toast("全员禁言中")
                } else {
                    // The like button sends the fixed text "2" as a public chat message, and the
                    // praise button below sends "1".
                    DWLive.getInstance().sendPublicChatMsg("2")
                    emojiStatus = false
                    ToolUtils.HideKeyboard(v)
                }
            }
            R.id.oneTv -> {//好评
                if (isPublicClass) {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event198", map)
                } else {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event208", map)
                }
                if (banChat) {
                    toast("您已被禁言")
                } else if (banAllChat) {
                    toast("全员禁言中")
                } else {
                    DWLive.getInstance().sendPublicChatMsg("1")
                    emojiStatus = false
                    ToolUtils.HideKeyboard(v)
                }
            }
            R.id.handIv -> {
                // 跳转申请连麦

                var map = HashMap<String, String>()
                map.put("skuid", skuId)
                map.put("lesperiodId", lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event222", map)

                // Mini-class viewers get a toast instead of a speak request.
                if (isMiniClass) {
                    toast("您在本节课中身份是旁观者哦，没有互动的权限呢～下次提前预约互动上课哦！")
                } else {
                    // Request code 11 is routed back through onRequestPermissionsResult to
                    // MPermissionUtils, which calls one of the two methods below.
                    MPermissionUtils.requestPermissionsResult(
                        this, 11,
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                // Sends the speak request and shows the request panel in its
                                // initial state, the same state restRtc resets to.
                                DWLive.getInstance().applySpeak(lesperiodId)
                                findViewById<TextView>(R.id.cancelRtcApply).text = "取消申请"
                                findViewById<TextView>(R.id.cancelRtcApply).setBackgroundColor(
                                    ContextCompat.getColor(
                                        this@LiveActivity,
                                        R.color.color_38404b
                                    )
                                )
                                findViewById<TextView>(R.id.rtcApplyingDesc).text = "视频连麦申请中..."
                                liveEt.visibility = View.GONE
                                emojiGridGv.visibility = View.GONE
                                findViewById<LinearLayout>(R.id.rtcLl).visibility = View.VISIBLE
                                // After 119 seconds the panel hides unless a connection has
                                // started; the Runnable is not removed in finishInfo or onDestroy.
                                Handler().postDelayed(Runnable {
                                    if (!isRtcing) {
                                        findViewById<LinearLayout>(R.id.rtcLl).visibility = View.GONE
                                    }
                                }, 119 * 1000)
                            }

                            override fun onPermissionDenied() {
                                toast("请开启麦克风和相机权限，否则无法观看")
                            }
                        })
                }
            }
            R.id.moreIv -> { //更多

                var map = HashMap<String, String>()
                map.put("skuid", skuId)
                map.put("lesperiodId", lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event220", map)

                // The popup is placed relative to the bottom bar passed here.
                showMorePop(onlineBottomLl)
            }

            R.id.emojiIv -> {
                // The grid's visibility is the emoji button's state: a visible grid means leaving
                // emoji mode for the keyboard. The grid itself is shown or hidden by the global
                // layout listener based on emojiStatus.
                if (emojiGridGv.visibility == View.VISIBLE) {
                    emojiStatus = false
                    emojiIv.setImageResource(R.drawable.icon_emoji)
                    ToolUtils.showSoftInputFromWindow(this@LiveActivity, sendEt)

                } else {
                    emojiStatus = true
                    emojiIv.setImageResource(R.drawable.icon_keybord)
                }
                ToolUtils.HideKeyboard(v)

            }
            R.id.sendGoTv -> {

                if (isPublicClass) {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event202", map)
                } else {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event212", map)
                }

                //关闭软键盘
                ToolUtils.HideKeyboard(sendGoTv)

                // Same send rules as the keyboard send action; a ban returns from onClick before
                // the field is cleared, and a successful send also resets the emoji icon.
                val s = sendEt.getText().toString()
                if (s.trim { it <= ' ' }.length > 0) {
                    if (banChat) {
                        toast("您已被禁言")
                        return
                    } else if (banAllChat) {
                        toast("全员禁言中")
                        return
                    }
                    if (positionItem == 0) {
                        DWLive.getInstance().sendPublicChatMsg(sendEt.getText().toString().trim { it <= ' ' })
                    } else if (positionItem == 1) {
                        if (headerLl.getVisibility() == View.VISIBLE) {
                            DWLive.getInstance().sendQuestionMsg(sendEt.getText().toString().trim { it <= ' ' })
                            val questionBean = Question()
                            questionBean.questionUserId = DWLive.getInstance().viewer.id
                            questionBean.userAvatar = if (App.getInstance().user_2 != null) App.getInstance().user_2!!.photoUrl else ""
                            questionBean.questionUserName = if (App.getInstance().user_2 != null) App.getInstance().user_2!!.nickname else ""
                            questionBean.content = sendEt.getText().toString().trim { it <= ' ' }
                        } else {
                            DWLive.getInstance().sendQuestionMsg(sendEt.getText().toString().trim { it <= ' ' })
                        }
                    }
                    emojiStatus = false
                    emojiIv.setImageResource(R.drawable.icon_emoji)
                    emojiGridGv.setVisibility(View.GONE)
                }
                sendEt.setText("")
            }
            R.id.cancelRtcApply -> {
                // When connected, this disconnects and resets the panel through restRtc; otherwise
                // it withdraws the pending request, closes the camera and hides the panel.
                if (isRtcing) {
                    DWLive.getInstance().disConnectSpeak()
                    restRtc()
                } else {
                    DWLive.getInstance().disConnectApplySpeak()
                    DWLive.getInstance().closeCamera()
                    findViewById<LinearLayout>(R.id.rtcLl).visibility = View.GONE
                }
            }

            R.id.aboutCourseTv -> {

                var map = HashMap<String, String>()
                map.put("skuid", skuId)
                map.put("lesperiodId", lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event194", map)

                // Public classes load related courses by sku relation; other classes load them by
                // lesson id.
                if (isPublicClass) {
                    //公开课
                    getAboutList()
                } else {
                    //录播课
                    getAppSkuListByLesId()
                }
            }

            //点击输入栏，弹出软键盘
            R.id.sendTv -> {

                if (isPublicClass) {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event196", map)
                } else {
                    var map = HashMap<String, String>()
                    map.put("skuid", skuId)
                    map.put("lesperiodId", lesperiodId)
                    MobclickAgent.onEvent(this@LiveActivity, "event206", map)
                }
                // The keyboard is opened only when neither ban applies.
                if (banChat) {
                    toast("您已被禁言")
                } else if (banAllChat) {
                    toast("全员禁言中")
                } else {
                    ToolUtils.showSoftInputFromWindow(this@LiveActivity, sendEt)
                }

            }
            // 赚取积分
            R.id.scoreIv -> {
                // The small icon hides while the card slides in; with isHide true, cardSlideToLeft
                // then shows the amount and slides the card back out.
                scoreIv!!.visibility = View.INVISIBLE
                cardSlideToLeft(scoreLl, true)
            }
            R.id.scoreLl -> {
                // Before the amount has been revealed a tap claims points through
                // gainAppWatchPoint; afterwards it only shows the amount in a toast.
                if (doScare) {
                    toast("您已领取${scoreTv!!.text}积分，可在“我的积分”中查看")
                } else {
                    gainAppWatchPoint()
                }
            }
        }
    }

    /**
     * Puts the speak-request panel back to its initial texts and colour and hides it, so the next
     * request starts from the default look.
     */
    internal fun restRtc() {
        findViewById<TextView>(R.id.cancelRtcApply).text = "取消申请"
        findViewById<TextView>(R.id.rtcApplyingDesc).text = "视频连麦申请中..."
        findViewById<TextView>(R.id.cancelRtcApply).setBackgroundColor(
            ContextCompat.getColor(
                this@LiveActivity,
                R.color.color_38404b
            )
        )
        findViewById<LinearLayout>(R.id.rtcLl).visibility = View.GONE
    }

    /**
     * 进入全屏事件
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Fires only when the activity handles orientation changes itself; landscape gets the
        // fullscreen layout and any other orientation the portrait one.
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true)
        } else {
            fullScreen(false)
        }
    }

    /**
     * 初始化表情
     */
    private fun initEmoji() {
        // The grid uses EmojiUtil.imgs, whose last cell works as delete rather than an emoji.
        val emojiAdapter = EmojiAdapter(this)
        emojiAdapter.bindData(EmojiUtil.imgs)
        emojiGridGv.setAdapter(emojiAdapter)
        emojiGridGv.setOnItemClickListener { parent, view, position, id ->
            if (sendEt == null) return@setOnItemClickListener
            val length = sendEt.getText().length

            // The check runs before delete, so once the text is 293 characters or longer (293 + 8
            // > 300) even the delete cell shows the limit toast.
            if (length + 8 > 300) {
                ToastUtil.showShort(this@LiveActivity, "字符数超过300字")
                return@setOnItemClickListener
            }

            // The last position removes one unit of input; every other position inserts the emoji
            // at that index.
            if (position == EmojiUtil.imgs.size - 1) {
                EmojiUtil.deleteInputOne(sendEt)
            } else {
                EmojiUtil.addEmoji(this@LiveActivity, sendEt, position)
            }
        }
    }

    /**
     * 右侧更多pop框
     */
    private fun showMorePop(view: View) {
        // Acts as a toggle: a second tap dismisses the open popup and returns.
        if (morePopWindow != null && morePopWindow!!.isShowing) {
            morePopWindow?.dismiss()
            return
        }

        // commentIv opens the rating dialog for this sku and lesson, and shareIv opens the share
        // panel; both close the popup afterwards.
        morePopWindow = VideoMoreWindow(this, isPublicClass, View.OnClickListener { v ->
            when (v.id) {
                //评价
                R.id.commentIv -> {

                    if (this@LiveActivity.isPublicClass) {
                        var map = HashMap<String, String>()
                        map.put("skuid", this@LiveActivity.skuId)
                        map.put("lesperiodId", this@LiveActivity.lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event197", map)
                    } else {
                        var map = HashMap<String, String>()
                        map.put("skuid", this@LiveActivity.skuId)
                        map.put("lesperiodId", this@LiveActivity.lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event207", map)
                    }

                    LiveCommentFragment().newInstance(skuId,lesperiodId).show(this@LiveActivity.supportFragmentManager, "custom")
                    morePopWindow?.dismiss()
                }
                //分享
                R.id.shareIv -> {

                    if (this@LiveActivity.isPublicClass) {
                        var map = HashMap<String, String>()
                        map.put("skuid", this@LiveActivity.skuId)
                        map.put("lesperiodId", this@LiveActivity.lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event199", map)
                    } else {
                        var map = HashMap<String, String>()
                        map.put("skuid", this@LiveActivity.skuId)
                        map.put("lesperiodId", this@LiveActivity.lesperiodId)
                        MobclickAgent.onEvent(this@LiveActivity, "event209", map)
                    }

                    showSharePop()
                    morePopWindow?.dismiss()
                }
            }
        })
        // On dismiss the more icon rotates back from -45 to 0 degrees over 300 ms, reversing the
        // opening animation below.
        morePopWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
            moreAnimator = ObjectAnimator.ofFloat(moreIv, "rotation", -45f, 0f)
            animatorSet = AnimatorSet()
            animatorSet!!.play(moreAnimator)
            animatorSet!!.setDuration(300)
            animatorSet!!.start()
        })

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The content is measured with UNSPECIFIED specs before showing, so its measured width and
        // height are available for placement.
        morePopWindow?.getContentView()!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val popupHeight = morePopWindow?.getContentView()!!.getMeasuredHeight() //获取测量后的高度
        val popupWidth = morePopWindow?.getContentView()!!.getMeasuredWidth()

        // Gravity 0 places the popup at absolute screen coordinates: x = anchor width − popup
        // width − 20dp, y = anchor top − popup height − 10dp. For example, at 3x density with an
        // anchor 1080 wide at y 2000 and a 200 by 400 popup, x = 820 and y = 1570.
        morePopWindow?.showAtLocation(view, 0, view.getWidth() - popupWidth - ToolUtils.dip2px(this, 20f), location[1] - popupHeight - ToolUtils.dip2px(this, 10f))


        // Rotates the more icon to -45 degrees while the popup is open.
        moreAnimator = ObjectAnimator.ofFloat(moreIv, "rotation", 0f, -45f)
        animatorSet = AnimatorSet()
        animatorSet!!.play(moreAnimator)
        animatorSet!!.setDuration(300)
        animatorSet!!.start()
    }

    /**
     * Replaced on every open and close of the more popup.
     */
    private var moreAnimator: ObjectAnimator? = null

    /**
     * Filled once in initData; every entry whose isCheck is true at send time is sent as a chat
     * message.
     */
    internal var giftList: ArrayList<SendGiftBean> = ArrayList()

    /**
     * 礼物弹框
     */
    private fun showVideoGiftPop() {
        // Toggle: a tap while the popup is showing only dismisses it.
        if (videoGiftWindow != null && videoGiftWindow!!.isShowing) {
            videoGiftWindow?.dismiss()
            return
        }
        // The send button logs an event, then sends one tagged chat message per checked gift; when
        // banned, nothing is sent and the popup still closes.
        videoGiftWindow = VideoGiftWindow(this, giftList, View.OnClickListener { v ->

            if (this@LiveActivity.isPublicClass) {
                var map = HashMap<String, String>()
                map.put("skuid", this@LiveActivity.skuId)
                map.put("lesperiodId", this@LiveActivity.lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event211", map)
            } else {
                var map = HashMap<String, String>()
                map.put("skuid", this@LiveActivity.skuId)
                map.put("lesperiodId", this@LiveActivity.lesperiodId)
                MobclickAgent.onEvent(this@LiveActivity, "event212", map)
            }

            for (i in giftList) {
                if (i.isCheck && !banChat && !banAllChat) {
                    DWLive.getInstance().sendPublicChatMsg("[*aa#_" + i.theGiftId + "]")
                }
            }
            videoGiftWindow?.dismiss()
        })
        // Centred on screen and raised by the navigation bar height when one is present.
        videoGiftWindow?.showAtLocation(moreIv, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
    }

    /**
     * Filled from the "roomId" and "userId" extras when present.
     */
    var roomId: String = ""

    /**
     * The getter is emitted to the JVM under the name getUserId_2 instead of the default
     * getUserId.
     */
    @get:JvmName("getUserId_2")
    var userId: String = ""

    /**
     * Switches between the fullscreen and portrait layouts; it is called from
     * onConfigurationChanged, and the view moves between slots happen in the click handlers.
     */
    private fun fullScreen(isFull: Boolean) {
        var liveParam = findViewById<RelativeLayout>(R.id.liveRl)?.getLayoutParams()
        // Fullscreen hides the teacher panel, tabs and pager, shows the swap button, stretches the
        // player to full height and hides the status bar.
        if (isFull) {
            teacherLl.visibility = View.GONE
            teacherLine.visibility = View.GONE
            liveTb.visibility = View.GONE
            liveLine.visibility = View.GONE
            liveVp.visibility = View.GONE
            changeFl.visibility = View.VISIBLE

            // The height is set only when the player container has layout params.
            liveParam?.let { liveParam!!.height = LinearLayout.LayoutParams.MATCH_PARENT }
            findViewById<RelativeLayout>(R.id.liveRl)?.setLayoutParams(liveParam)
            ImmersionBar.hideStatusBar(getWindow())
            mImmersionBar?.fitsSystemWindows(false)?.init()

        } else {
            // Tabs come back only for non-public classes, matching initData.
            if (!isPublicClass) {
                liveTb.visibility = View.VISIBLE
            }
            teacherLl.visibility = View.VISIBLE
            teacherLine.visibility = View.VISIBLE
            liveLine.visibility = View.VISIBLE
            liveVp.visibility = View.VISIBLE
            liveEt.visibility = View.GONE
            changeFl.visibility = View.GONE
            barrageIv.visibility = View.GONE

            // The portrait height is recomputed from the screen width as width * 9 / 16, as in
            // initView.
            liveParam?.let { liveParam!!.height = DeviceUtils.getScreenSize(this).x * 9 / 16 }
            findViewById<RelativeLayout>(R.id.liveRl)?.setLayoutParams(liveParam)

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mImmersionBar?.fitsSystemWindows(true)?.init()
        }
    }

    /**
     * Drawn once per activity in the range 10 to just under 61; for example 0.5 from Math.random
     * gives 10 + 0.5 * 51 = 35.5. Its integer part sets both the points-check tick in message 5
     * and the amount shown on the reward card, so the two numbers match.
     */
    var random = 10 + Math.random() * (60 - 10 + 1)
    /**
     * Set just before the task list is requested, so the request is made at most once per screen.
     */
    private var hasGetScore = false


    /**
     * view滑动效果
     */
    fun cardSlideToLeft(view: View, isHide: Boolean) {
        // Slides the card in from one card-width to the right over 500 ms. With isHide true it
        // then writes the amount and slides back out; with false it stays shown.
        view.visibility = View.VISIBLE
        val objAnimTranslationX = ObjectAnimator.ofFloat(
            view,
            "translationX",
            view.width.toFloat(),
            0f
        )
        val animSet = AnimatorSet()
        animSet.play(objAnimTranslationX)
        animSet.duration = 500
        // Amount = random.toInt() * movieTime / 1000 / 100 in whole-number division, with 10 as
        // the minimum. For example 35 with movieTime 600000 gives 210, while 35 with movieTime
        // 1800 gives 0 and so shows 10.
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (isHide) {
                    val score = random.toInt() * movieTime / 1000 / 100
                    if (score < 10) {
                        scoreTv!!.text = "10"
                    } else {
                        scoreTv!!.text = (random.toInt() * movieTime / 1000 / 100).toString()
                    }
                    // Marks the amount as revealed, so later taps on scoreLl only show the toast.
                    doScare = true
                    cardSlideToRight(view)
                }

            }
        })
        animSet.start()
    }

    /**
     * view滑动效果
     */
    fun cardSlideToRight(view: View) {
        // Slides the card out by its own width over 500 ms, then hides it and restores the small
        // icon that opens it.
        val objAnimTranslationX = ObjectAnimator.ofFloat(
            view, "translationX", 0f, view.width.toFloat()
        )
        val animSet = AnimatorSet()
        animSet.duration = 500
        animSet.play(objAnimTranslationX)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                view.visibility = View.INVISIBLE
                scoreIv!!.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

        })
        animSet.start()
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {

        // DWLive is fetched on the UI thread; playback starts only when live info exists and the
        // TextureView already has a SurfaceTexture, and otherwise mSurface stays null.
        runOnUiThread {
            //创建DWLive实例
            dwLive = DWLive.getInstance()
            // Both returns happen after dwLive has been assigned, so dwLive may be set while
            // player stays null.
            if (dwLive == null) return@runOnUiThread
            if (dwLive!!.liveInfo == null) return@runOnUiThread

            // 设置播放参数
            dwLive!!.setDWLivePlayParams(dwLiveListener, DWLiveEngine.getInstance().context)

            //初始化播放器
            player = DWLivePlayer(null)
            // The player is linked to the shared DWLiveEngine and is paused and released elsewhere
            // in this class.
            player!!.setSDK(DWLiveEngine.getInstance())

            // Without a ready SurfaceTexture, neither a Surface nor a start call is made here.
            if (liveTextureView != null) {
                mSurfaceTexture = liveTextureView.getSurfaceTexture()
                if (mSurfaceTexture != null) {
                    mSurfaceTexture = liveTextureView.getSurfaceTexture()
                    mSurface = Surface(mSurfaceTexture)
                    if (dwLive != null)
                        dwLive!!.start(mSurface)
                }
            }

        }
    }

    /**
     * Toggle for the overlay bars: hide when shown, otherwise make them visible and slide both
     * back to offset 0 over 500 ms.
     */
    private fun titleAnimatorAuto() {


        if (videoTopLl.isShown()) {
            titleAnimatorHide()
        } else {
            videoTopLl.setVisibility(View.VISIBLE)
            videoLl.visibility = View.VISIBLE
            //bottom动画
            val bottomY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoLl), "translationY", 0f)
            //top动画
            val topY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoTopLl), "translationY", 0f)

            animatorSet = AnimatorSet()
            animatorSet!!.play(topY).with(bottomY)
            animatorSet!!.setDuration(500)
            animatorSet!!.start()


            // Every showing queues another delayed hide, and earlier hide messages are not
            // removed, so rapid taps can hide the bars sooner than three seconds.
            var message = Message()
            message.what = 1
            handler.sendMessageDelayed(message, 3000)
            animatorSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationStart(animator: Animator) {}
            })

        }

    }

    /**
     * Slides the top bar up and the bottom bar down by their own heights, then sets both to GONE;
     * it does nothing when the top bar is not shown.
     */
    private fun titleAnimatorHide() {

        if (videoTopLl.isShown()) {
            //bottom动画
            val bottomY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoLl), "translationY", findViewById<LinearLayout>(R.id.videoLl).height.toFloat())
            //top动画
            val topY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.videoTopLl), "translationY", -1 * findViewById<LinearLayout>(R.id.videoTopLl).height.toFloat())

            animatorSet = AnimatorSet()
            animatorSet!!.play(topY).with(bottomY)
            animatorSet!!.setDuration(500)
            animatorSet!!.start()

            animatorSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {}

                // Going GONE only after the slide finishes lets the bars animate out before they
                // leave the layout.
                override fun onAnimationEnd(animator: Animator) {
                    videoLl.setVisibility(View.GONE)
                    videoTopLl.setVisibility(View.GONE)
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationStart(animator: Animator) {}
            })
        }
    }

    /**
     * DWLive回调
     */
    var dwLiveListener: DWLiveListener = LiveActivityDwLiveListener(this)

    /**
     * Rtc回调
     */
    var rtcListener: RtcClient.RtcClientListener = RtcListener(this)


    /**
     * One Timer serves both tasks, and its callbacks run on the Timer's background thread rather
     * than the main thread.
     */
    private var cmTimer: Timer? = null
    private var cmTimerTask: TimerTask? = null
    private var cm10sTimerTask: TimerTask? = null
    internal var cmCount: Int = 0
    /**
     * Restarts the per-second task from count 0, cancelling any previous task first, so only one
     * per-second task runs at a time.
     */
    internal fun startCmTimer() {
        cmCount = 0
        if (cmTimer == null) {
            cmTimer = Timer()
        }
        if (cmTimerTask != null) {
            cmTimerTask!!.cancel()
        }

        // The first run is immediate and later runs follow every 1000 ms.
        cmTimerTask = LiveActivityCmTimerTask(this)
        cmTimer!!.schedule(cmTimerTask, 0, 1000)
    }

    /**
     * Cancels the per-second task but keeps the Timer, so startCmTimer can schedule again.
     */
    internal fun stopCmTimer() {
        if (cmTimerTask != null) {
            cmTimerTask!!.cancel()
        }
    }

    /**
     * Schedules a single run after ten seconds; it does nothing while one is already pending, and
     * cmTimer must already exist because it is dereferenced with !!.
     */
    internal fun start10sTimerTask() {
        if (cm10sTimerTask != null) {
            return
        }
        cm10sTimerTask = Timer10sTask(this)
        cmTimer!!.schedule(cm10sTimerTask, 10000)
    }

    /**
     * Clearing the reference after cancelling lets start10sTimerTask schedule a new one.
     */
    internal fun cancel10sTimerTask() {
        if (cm10sTimerTask != null) {
            cm10sTimerTask!!.cancel()
            cm10sTimerTask = null
        }
    }

    /**
     * 格式化显示时间
     */
    internal fun formatTime(t: Int): String {
        // Turns seconds into minutes and seconds with zero padding; 125 gives "02:05" after the
        // fixed label, and minutes above 99 print in full, so 6000 gives "100:00".
        var temp: String
        val minTime = t / 60// 分钟
        val secondTime = t % 60
        temp = "视频连麦中: " + addZero(minTime) + ":" + addZero(secondTime)

        return temp
    }

    /**
     * 使用补零的方式显示数据
     */
    private fun addZero(t: Int): String {
        // Values above 9 are printed as is; 0 to 9 get a leading zero.
        return if (t > 9) {
            t.toString()
        } else {
            "0$t"
        }
    }

    /**
     * 音频模式
     */
    fun setAudio() {
        // Shows the audio-mode cover image over the video and switches the SDK to audio-only
        // playback; setVideo reverses both steps.
        findViewById<ImageView>(R.id.liveTextureRv).visibility = View.VISIBLE
        DWLive.getInstance().changePlayMode(DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO, null)
    }

    /**
     * 视频模式
     */
    fun setVideo() {
        findViewById<ImageView>(R.id.liveTextureRv).visibility = View.GONE
        DWLive.getInstance().changePlayMode(DWLive.LivePlayMode.PLAY_MODE_TYEP_VIDEO, null)
    }

    /**
     * 分享
     */
   fun showSharePop() {

        // The share link carries lesperiodId and skuId as query parameters; the panel opens only
        // after Glide has loaded the thumbnail bitmap.
        var umIamge: UMImage? = null
        val lesperiodId = this.lesperiodId
        var shareUrl = "https://share.example/#/cclive?lesperiodId=" + lesperiodId + "&skuId=" + skuId + "&sourceFrom=public&type=1&sourceType=Android"
        var web = UMWeb(shareUrl)

        web.title = "这个课很不错呢，进来听听吧～"
        web.description = "预考学堂带您一起学习，在职场道路一起飞～"

        // Loads the drawable at its original size; once it is ready it becomes the thumbnail and
        // the share panel opens with this activity as the result listener.
        var target: SimpleTarget<Bitmap> =
            object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (resource != null) {
                        var thumb = UMImage(this@LiveActivity, resource)
                        thumb.setThumb(UMImage(this@LiveActivity, resource))
                        umIamge = thumb
                        web.setThumb(thumb)
                        ShareAction(this@LiveActivity).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN)
                            .setCallback(this@LiveActivity)
                            .open()

                    } else {
                        web.setThumb(null)
                        ShareAction(this@LiveActivity).withMedia(web)
                            .setDisplayList(
                                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                            .setCallback(this@LiveActivity)
                            .open()

                    }
                }

            }

        // Asynchronous: showSharePop returns before the share panel appears.
        Glide.with(this).asBitmap().load(R.drawable.icon_share_two).into(target)

    }

    /**
     * Share callbacks from the share SDK; each outcome only shows a toast, and cancel also hides
     * the keyboard.
     */
    override fun onStart(share_media: SHARE_MEDIA?) {
    }

    override fun onResult(share_media: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(share_media: SHARE_MEDIA?) {
        ToolUtils.HideKeyboard(allLl)
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    /**
     * 提示退出
     *
     * @param isAlone 单双点
     */
    fun showExitPop(title: String, isAlone: Boolean) {
        // A new window is built on every call and replaces exitPopWindow.
        exitPopWindow = ChooseNormalWindow(this, title, "取消", ContextCompat.getColor(this, R.color.color_666666), "确定", ContextCompat.getColor(this, R.color.color_FF4E00), isAlone,
            View.OnClickListener { v ->
                when (v.id) {
                    // Confirm: a mini class first records exit status "2", then the activity log
                    // is sent with isFinish true, which ends the screen either directly through
                    // finishInfo or through CourseActionLogObserver.
                    R.id.rightTv -> {
                        // Exceptions from the logging calls are caught and printed; the dismiss
                        // after them runs only when they return normally.
                        try {
                            if (isMiniClass) {
                                addUserMiniClazzRecord("2")
                            }
                            addUserCourseActionLog(true)
                            exitPopWindow?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    R.id.leftTv -> {
                        exitPopWindow?.dismiss()
                    }

                }
            })
        if (exitPopWindow != null)
            exitPopWindow!!.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * 显示私聊弹框
     */
    internal fun showPrivateChatWindow(title: String) {
        // Any open private-chat popup is closed before a new one with the given title is shown.
        if (privateChatPopWindow != null && privateChatPopWindow!!.isShowing) {
            privateChatPopWindow!!.dismiss()
        }
        privateChatPopWindow = ChoosePrivateChatWindow(this, title)
        if (privateChatPopWindow != null)
            privateChatPopWindow!!.showAtLocation(allLl, Gravity.CENTER, 0, 0)

    }

    /**
     * 根据老师id获取老师信息
     *
     */
    private fun getTeacherInfoById() {
        // The name is cleared first, so an old value does not stay while the request runs;
        // LiveActivityGetTeacherInfoById handles the response.
        findViewById<TextView>(R.id.teacherNameTv).text = ""
        RetrofitFactory.getFactory().createService().getTeacherInfoById(teacherId)
            .compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(LiveActivityGetTeacherInfoById(this, this))
    }

    /**
     * 参与插麦
     */
    internal fun userRobWheat() {
        // bindToLifecycle ties the request to the activity lifecycle, as with the other requests
        // here.
        RetrofitFactory.getFactory().createService().userRobWheat(lesperiodId)
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                // The toast and dialog dismiss happen for any successful response; only code 0
                // schedules the result poll.
                override fun onSuccess(t: RespBaseInfo?) {
                    toast("参与补位人数太多，请等待最终补位结果哦～”")
                    startQueuingDialogFragment?.dismiss()
                    // Message 4 runs getUserRobWebResult three seconds later on the handler.
                    if (t?.code == 0) {
                        handler.sendEmptyMessageDelayed(4, 1000 * 3)
                    }
                }

                override fun onFail(e: ApiException) {
                    startQueuingDialogFragment?.dismiss()
                }
            })
    }

    /**
     * 查看补位结果
     */

    private fun getUserRobWebResult() {
        RetrofitFactory.getFactory().createService().getUserRobWebResult(lesperiodId, skuId)
            .compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(LiveActivityGetUserRobWebResult(this, this))
    }

    /**
     * 直播登录：获取sessionId后进入直播间
     */
    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String) {
        // The wait dialog is shown before the session request.
        customeDialog?.show()
        // The session request sends the nickname (empty when missing), the stored token and
        // roomId. The observer receives the remaining arguments, with classTitle placed before
        // lesperiodId, the reverse of this method's parameter order.
        RetrofitFactory.getFactory().createService().yunCreateSessionid(
            "1",
            if (App.getInstance().user_2 != null && App.getInstance().user_2!!.nickname != null) App.getInstance().user_2!!.nickname else "",
            App.getInstance().ccToken, "1", roomId
        )
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                LiveActivityCcRoomObserver(
                    this,
                    roomId,
                    userAcount,
                    teacherId,
                    classTitle,
                    lesperiodId,
                    this
                )
            )
    }

    /**
     * Loads related courses by lesson id for non-public classes.
     */
    private fun getAppSkuListByLesId() {
        RetrofitFactory.getFactory().createService().getAppSkuListByLesId(lesperiodId).compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUpdateClassBean>(this) {
                override fun onSuccess(t: RespUpdateClassBean?) {

                    // The list is replaced only by a non-empty code-0 response, so a failed or
                    // empty response leaves earlier contents in place.
                    if (t?.code == 0 && t.data != null && !t.data.isEmpty()) {
                        aboutList?.clear()
                        for (bean in t.data) {
                            aboutList?.add(bean)
                        }
                    }

                    // The empty check runs after every successful response, so earlier contents
                    // can be shown again when the new response had no data.
                    if (aboutList == null || aboutList!!.isEmpty()) {
                        //无相关课程
                        toast("暂无相关课程")
                    } else {
                        //有相关课程
                        showAboutCoursePop()
                    }
                }

                override fun onFail(e: ApiException) {

                }
            })
    }

    /**
     * Loads related courses by sku relation for public classes.
     */
    private fun getAboutList() {
        RetrofitFactory.getFactory().createService().getSkuRelationByType(skuId, "2").compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUpdateClassBean>(this@LiveActivity) {
                override fun onSuccess(t: RespUpdateClassBean?) {

                    // Unlike getAppSkuListByLesId, the empty check sits inside this branch, so an
                    // empty or non-zero response shows neither the toast nor the popup.
                    if (t?.code == 0 && t.data != null && !t.data.isEmpty()) {
                        aboutList?.clear()
                        for (bean in t.data) {
                            aboutList?.add(bean)
                        }


                        if (aboutList == null || aboutList!!.isEmpty()) {
                            //无相关课程
                            toast("暂无相关课程")
                        } else {
                            //有相关课程
                            showAboutCoursePop()
                        }
                    }
                }

                override fun onFail(e: ApiException) {

                }
            })
    }

    /**
     * 相关课程
     */
    fun showAboutCoursePop() {

        // After the first call the same window is only re-shown, at offset 0 rather than the
        // navigation-bar offset used for the first showing.
        if (coursePop != null) {
            if (!coursePop!!.isShowing) {
                coursePop?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
            }
        } else {
            // Item clicks read aboutList by position: owned courses open MyClassDetailActivity
            // with skuId and spuType, and others open CourseDetailActivity with skuId.
            coursePop = ChooseAboutCourseWindow(aboutList, isPublicClass, this, View.OnClickListener { v ->
                when (v.id) {

                    //关闭
                    R.id.closeIv -> coursePop?.dismiss()

                }
            }, AdapterView.OnItemClickListener { parent, view, position, id ->

                if (aboutList!![position].isAsBuyer) {
                    this@LiveActivity.startActivity(Intent(this@LiveActivity, MyClassDetailActivity::class.java).putExtra("skuId", aboutList!![position].id).putExtra("spuType", aboutList!![position].spuType))
                } else {
                    this@LiveActivity.startActivity(Intent(this@LiveActivity, CourseDetailActivity::class.java).putExtra("skuId", aboutList!![position].id))
                }

                //关闭
                coursePop?.dismiss()
            })
            coursePop?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))

        }


    }

    /**
     * 获取课程详情
     */
    private fun getLesperiod(id: String) {
        // On code 0, fills the title, online-count visibility, base online number and movieTime
        // from the lesson data.
        RetrofitFactory.getFactory().createService().getLesperiod(id).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespCourseLesperiodBean>(this) {
            override fun onSuccess(t: RespCourseLesperiodBean?) {
                if (t?.code == 0) {

                    //课程名
                    if (t.data != null) {
                        if (t.data.name != null) {
                            titleTv!!.text = t.data.name
                        }
                    }

                    //在线人数显示与否
                    if (t.data != null) {
                        // The online count is hidden for "1" and shown for "2"; any other value
                        // leaves its current visibility.
                        if (t.data.liveOnlineShow != null && t.data.liveOnlineShow == "1") {
                            //消失
                            findViewById<TextView>(R.id.numberTv).visibility = View.GONE

                        }
                    }
                    if (t.data != null) {
                        if (t.data.liveOnlineShow != null && t.data.liveOnlineShow == "2") {
                            //出现
                            findViewById<TextView>(R.id.numberTv).visibility = View.VISIBLE

                        }
                    }
                    //课程在线数
                    if (t.data != null) {
                        // Stored for later online-count display.
                        onlineBaseNum = t.data.onlineNum
                    }

                    if (t.data != null) {
                        // Setting movieTime allows both the message 5 points check and the
                        // reward-card amount.
                        movieTime = ToolUtils.dateShelfForSecond(t.data.beginDate, t.data.endDate)
                    }

                }
            }

            override fun onFail(e: ApiException) {
            }

        })
    }

    /**
     * Base number for the online count, filled from the lesson data.
     */
    internal var onlineBaseNum = 0
    /**
     * Checked before every chat, question, like, gift and keyboard-open action.
     */
    internal var banChat = false
    internal var banAllChat = false

    //统计停留时长
    internal fun addUserCourseActionLog(isFinish: Boolean) {

        // dwLive must be non-null here. Without live info, or when liveDuration is -1, nothing is
        // reported; an exit still finishes, and the seconds in duration are dropped when the
        // caller resets it.
        if (dwLive!!.liveInfo == null) {
            if (isFinish) finishInfo()

            return
        }
        // The value -1 is handled the same way as missing live info.
        if (dwLive!!.liveInfo.liveDuration === -1) {
            if (isFinish) finishInfo()

            return
        }
        // 直播时长
        liveStartTime = dwLive!!.liveInfo.liveDuration

        // Example: liveDuration 300, earlier allTime 120, duration 61 gives allTime 181, so "61"
        // is sent as the interval and "481" as the position. The observer receives isFinish to
        // decide whether to end the screen.
        allTime = allTime + duration
        RetrofitFactory.getFactory().createService().addUserCourseActionLog("1", duration.toString() + "", startTime, lesperiodId, (liveStartTime + allTime).toString() + "", "3")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CourseActionLogObserver(this, isFinish, this))


    }

    /**
     * Mirrors the backIv click: landscape returns to portrait and restores the main slot, and
     * portrait asks to exit.
     */
    override fun onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
            if (docState) {
                bigDocRl.removeView(liveTextureRl)
                teacherRl.addView(liveTextureRl)
            } else {
                bigDocRl.removeView(liveDocView)
                teacherRl.addView(liveDocView)
            }
        } else {
            showExitPop("您确认结束观看吗？", false)
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {

    }

    /**
     * 结束观看并关闭页面
     */
    fun finishInfo() {

        // Clears the pending seconds and removes the tick runnable and messages 1, 2, 3 and 5
        // before tearing down, so no report fires during teardown; message 4 is left for
        // onDestroy.
        duration = 0
        // 移除消息
        handler.removeCallbacks(runnable)
        //隐藏标题栏
        handler.removeMessages(1)
        //上报观看记录
        handler.removeMessages(2)
        //观看时长计时
        handler.removeMessages(3)
        // 积分
        handler.removeMessages(5)

        // The player is released only when dwLive is set; the SDK's onDestroy then runs on the
        // same instance.
        if (dwLive != null) {
            if (player != null) {
                player!!.pause()
                if (player!!.isPlaying) {
                    player!!.stop()
                }
                player!!.release()
            }
            if (mSurface != null) {
                mSurface!!.release()
            }
            if (dwLive != null) {
                dwLive!!.onDestroy()
            }

        }

        // Stops both timer tasks; the Timer itself is cancelled in onDestroy.
        stopCmTimer()
        cancel10sTimerTask()
        if (exitPopWindow != null) exitPopWindow!!.dismiss()
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        // finish() leads to onDestroy, which repeats the handler and timer cleanup and unregisters
        // from EventBus.
        finish()
    }

    /**
     * Runs on every destruction, including ones not started by finishInfo, so it closes popups,
     * handler work, timers and the EventBus registration itself.
     */
    override fun onDestroy() {
        customeDialog.toString()

        // Showing popups are dismissed while the activity still exists.
        if (morePopWindow != null && morePopWindow!!.isShowing) {
            morePopWindow?.dismiss()
        }
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
        if (privateChatPopWindow != null && privateChatPopWindow!!.isShowing) {
            privateChatPopWindow?.dismiss()
        }
        if (exitPopWindow != null && exitPopWindow!!.isShowing) {
            exitPopWindow?.dismiss()
        }
        // Handler cleanup depends on runnable being set, which initView does; message 4 is removed
        // only here.
        if (runnable != null) {
            //移除定时器
            handler.removeCallbacks(runnable)
            //隐藏标题栏
            handler.removeMessages(1)
            //上报观看记录
            handler.removeMessages(2)
            //观看时长计时
            handler.removeMessages(3)
            //补位结果查询
            handler.removeMessages(4)
            //积分计时
            handler.removeMessages(5)
        }

        // A cancelled Timer cannot schedule tasks again, so this must stay after any later use.
        if (cmTimer != null) {
            cmTimer!!.cancel()
        }

        if (mAudioManager != null) {
            mAudioManager!!.stop()
        }



        stopCmTimer()
        cancel10sTimerTask()
        // Pairs with the registration in initView; it runs before super.onDestroy.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Rebinds the SDK callbacks and restarts playback on each resume; mSurface can still be null
     * if no surface was ready.
     */
    override fun onResume() {
        super.onResume()
        if (dwLive != null) {
            // 设置事件回调
            dwLive!!.setDWLivePlayParams(dwLiveListener, DWLiveEngine.getInstance().context)
            if (dwLive != null)
                dwLive!!.start(mSurface)
            // Called with an empty argument on every resume.
            DWLive.getInstance().getPracticeStatis("")
        }

    }

    /**
     * Forwards results so the listener given to MPermissionUtils in the handIv case gets its
     * callback.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Pauses only a playing player; onResume restarts through dwLive.start.
     */
    override fun onPause() {
        super.onPause()
        if (dwLive != null && player != null) {
            if (player!!.isPlaying) {
                player!!.pause()
            }
        }

    }

    /**
     * 记录小班课观看状态
     */
    fun addUserMiniClazzRecord(status: String) {
        // Status "1" is sent on entering a mini class and "2" on a confirmed exit; the result is
        // ignored.
        RetrofitFactory.getFactory().createService().addUserMiniClazzRecord(
            lesperiodId,
            "audience", status, "1", if (App.getInstance().user_2 != null && App.getInstance().user_2!!.nickname != null) App.getInstance().user_2!!.nickname else ""
        )
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {

                }

                override fun onFail(e: ApiException) {

                }
            })
    }

   /**
    * GestureDetector callbacks: only onDown and onScroll do work, and onFling reports flings as
    * handled without acting on them.
    */
   override fun onShowPress(e: MotionEvent?) {

   }

   override fun onSingleTapUp(e: MotionEvent?): Boolean {
      return false
   }

   /**
    * Marks the next scroll as the first of this touch; returning false leaves the event for the
    * view's click handling.
    */
   override fun onDown(e: MotionEvent?): Boolean {
      firstScroll = true    // 设定是否为第一次滚动
      return false
   }

   override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
      return true
   }

   /**
    * Adjusts volume or brightness from vertical drags on the small document slot; which one
    * depends on where the first scroll event starts.
    */
   override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
      if (e1 == null) return false

      val mOldX = e1.x
      val mOldY = e1.y
      val y = e2!!.rawY
      val playerWidth = liveDocRl.width

      // For example, with a 1000 px wide slot, a vertical first scroll starting at x above 600
      // picks volume and one below 400 picks brightness; a horizontal first scroll picks mode 1,
      // which does nothing.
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
      // Mode 1 has an empty branch.
      when (GESTURE_FLAG) {
         1 -> {
         }
         // Each vertical scroll event of at least 2dp changes volume by one step: positive
         // distanceY (finger moving up) raises it and negative lowers it, clamped to 0 and
         // maxVolume.
         2 -> {
            this.currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
               if (distanceY >= ToolUtils.dip2px(this, 2f)) {//放大音量
                  if (currentVolume < maxVolume) {
                     currentVolume = currentVolume + 1
                  }
               } else if (distanceY <= -ToolUtils.dip2px(this, 2f)) {//缩小音量
                  if (currentVolume > 0) {
                     currentVolume = currentVolume - 1
                  }
               }
               // Whole-number percentage; for example 7 of 15 gives 46%.
               val percentage = currentVolume * 100 / maxVolume
               scrollLl.visibility = View.VISIBLE
               scrollIv.visibility = View.VISIBLE
               scrollIv.setImageResource(R.drawable.icon_change_voice)
               scrollTv.text = "$percentage%"
               audiomanager!!.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
            }
         }
         // The offset is measured from the gesture's start point, not from the previous event: a
         // 150 px upward drag in a 600 px tall slot gives 150 * 2 / 600 = 0.5, added to
         // mBrightness and clamped to 0 to 1.
         3 -> {
            val mSystemBrightness: Float
            // A zero height gives a zero offset instead of dividing by zero.
            mSystemBrightness = if (liveDocRl.height == 0) {
               0f
            } else {
               (e1.y - e2.y) * 2 / liveDocRl.height
            }

            var newBrightness = mBrightness + mSystemBrightness
            if (newBrightness < 0) {
               newBrightness = 0f
            } else if (newBrightness > 1) {
               newBrightness = 1f
            }

            // Only this window's brightness changes; the system setting is left as it is.
            val lpa = window.attributes
            lpa.screenBrightness = newBrightness
            window.attributes = lpa

            scrollLl.visibility = View.VISIBLE
            scrollIv.visibility = View.VISIBLE
            scrollIv.setImageResource(R.drawable.icon_change_brightness)
            scrollTv.text = "${(newBrightness * 100).toInt()}%"
         }
      }
      // Later scroll events in the same touch reuse the chosen GESTURE_FLAG.
      firstScroll = false// 第一次scroll执行完成，修改标志
      return false
   }

   override fun onLongPress(e: MotionEvent?) {
   }

   /**
    * Starting brightness from 0 to 1 for the gesture.
    */
   private val brightness: Float
      get() {
         // A window value of BRIGHTNESS_OVERRIDE_NONE means no override, so the system setting is
         // read instead.
         var tempBrightness = window.attributes.screenBrightness               // 首先使用当前界面的亮度
         if (tempBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {       // 如果当前界面亮度设置为默认,则查询系统当前亮度
            try {
               val intTempBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
               // The system value is scaled by the maximum; for example 128 out of 255 gives about
               // 0.502. Values above the maximum are not scaled and fall through to the 0.5
               // fallback.
               if (intTempBrightness <= brightnessMax) {
                  tempBrightness = intTempBrightness * 1.0f / brightnessMax
               }
            } catch (e: Exception) {
            }
         }
         // Missing or non-positive values fall back to 0.5.
         if (tempBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || tempBrightness <= 0) {   // 如果未获取到亮度或获取到的亮度不正确则使用默认亮度
            tempBrightness = 0.5f
         }
         return tempBrightness
      }

   /**
    * Looks up the framework's maximum brightness integer resource by name and uses 255 when it is
    * missing or the lookup throws.
    */
   private val brightnessMax: Int
      get() {
         try {
            val system = Resources.getSystem()
            // getIdentifier returns 0 when the resource does not exist on the device.
            val identifier = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android")
            if (identifier != 0) {
               return system.getInteger(identifier)
            }
         } catch (e: Exception) {
         }
         return 255
      }

   // 发送观看记录
   private fun sendWatchLesData() {
      // Sends the watch record for this lesson once, from initData; the subscription lasts until
      // DESTROY and the result is ignored.
      RetrofitFactory.getFactory().createService().sendWatchLesData(RetrofitFactory.getBody(WatchBean(lesperiodId)))
         .compose(bindUntilEvent(ActivityEvent.DESTROY))
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {
            }

            override fun onFail(e: ApiException) {
            }

         })
   }

   // 赚取积分
   private fun gainAppWatchPoint() {
      // Claims the watch points; LiveActivityGainAppWatchPoint handles the response.
      RetrofitFactory.getFactory().createService().gainAppWatchPoint(RetrofitFactory.getBody(BaseRequestBean("")))
         .compose(bindUntilEvent(ActivityEvent.DESTROY))
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(LiveActivityGainAppWatchPoint(this, this))
   }

   // 观看领取积分
   private fun getAppPointTaskList() {
      // Looks for a watch task (taskType 2) that has not reached its cycle limit; if one exists,
      // the card shows that task's points and slides in without auto-hiding.
      RetrofitFactory.getFactory().createService().getAppPointTaskList(
         RetrofitFactory.getBody(BaseRequestBean("")))
         .compose(this.bindToLifecycle())
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(object : BaseObserver<AppIntegralDoRespBean>(this) {
            override fun onSuccess(t: AppIntegralDoRespBean?) {
               if (t?.code == 0) {
                  if (t.data != null && !t.data.isEmpty()) {
                     var hasView = false
                     for (bean in t.data) {
                        // When several tasks match, the last one's pointNum stays in the text.
                        if (bean.taskType == 2 && bean.finishNum < bean.cycleLimit) {
                           hasView = true
                           scoreTv!!.text = bean.pointNum
                           scoreLl!!.visibility = View.VISIBLE
                        }
                     }
                     // With no match nothing is shown, and since message 5 has stopped, there is
                     // no retry.
                     if (hasView) {
                        cardSlideToLeft(scoreLl, false)
                     }
                  }
               }
            }

            override fun onFail(e: ApiException) {

            }
         })

   }
}
