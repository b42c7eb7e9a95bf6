/*
 * Plays a recorded lesson in a TXVodPlayer, with either a related-course tab or a course catalogue
 * below it, swipe control of seek, volume and brightness, and regular watch reports to the server.
 * initView sets up audio, gestures and the speed options, and queues work on one Handler that runs
 * three timers: message 1 hides the player controls, message 2 posts a watch log every 60 seconds,
 * and message 3 ticks once a second to count watched time and trigger a points check. initData
 * reads the intent extras, builds the tab, loads the catalogue for non-public classes and requests
 * the saved progress. The next button then walks the flattened catalogue through nextVideo or
 * loginToCcReplay. onDestroy must undo the Handler work, the player and the EventBus registration
 * that initView and initTimer set up.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import vellador.zhixing.com.vellador.utils.DeviceUtils
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AppIntegralDoRespBean
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import com.bridalor.ykxtapp.entity.RespUpdateClassBean
import com.bridalor.ykxtapp.entity.SpeedBean
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.entity.requestbean.WatchBean
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.fragments.LiveCommentFragment
import com.bridalor.ykxtapp.fragments.RePlayRecordingAboutFragment
import com.bridalor.ykxtapp.fragments.RePlayRecordingClassFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseQualityWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseSpeedWindow
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.tencent.liteav.demo.play.utils.VideoGestureUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_replay_local.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 回播界面（视频直接在本地播放）
 */
class RePlayRecordingActivity : BaseActivity(), UMShareListener, GestureDetector.OnGestureListener {
    /**
     * Receives every touch on videoPlayer and calls back into this activity's onDown and onScroll,
     * which pick and apply the seek, volume or brightness gesture.
     */
    private var gestureDetector: GestureDetector? = null
    var popWindow: ChooseShareWindow? = null
    private var exitPopWindow: ChooseNormalWindow? = null
    private var speedWindow: ChooseSpeedWindow? = null
    private var qualityWindow: ChooseQualityWindow? = null
    /**
     * Pages shown in liveVp; initData adds exactly one fragment, the related-courses page for
     * public classes or the catalogue page otherwise.
     */
    private var fragmentList = ArrayList<Fragment>()
    private var liveClassFragment: RePlayRecordingClassFragment? = null
    private var aboutFragment: RePlayRecordingAboutFragment? = null
    /**
     * Speed options in the order 0.8x, 1.0x, 1.25x, 1.5x; showSpeedPop maps the clicked index to a
     * rate by this same order, so both must change together.
     */
    private var speedList = ArrayList<SpeedBean>()
    /**
     * Index into listItem of the lesson now playing, recomputed from relationId each time the next
     * button is pressed.
     */
    private var moviePosition: Int = 0
    override fun getContentView(): Int {
        return R.layout.activity_replay_local
    }

    /**
     * Id of the lesson being watched; it goes with every watch log and progress request, and
     * nextVideo replaces it.
     */
    var relationId = ""
    var skuId = ""
    var examType = "1"
    /**
     * Counted up once a second by Handler message 3 and compared with the random points threshold;
     * unlike duration it is never reset.
     */
    private var activityDuration = 0// 在这页面进入到退出的时间
    private var isMock = false
    /**
     * Current playback position in milliseconds, kept as a string and divided by 1000 before being
     * sent in watch logs.
     */
    var actionProgress = "0"
    /**
     * Public classes get the related-course tab and the share button, and never show the next
     * button or run the points check.
     */
    var isPublicClass = true

    /**
     * Position to restore after playback restarts: set from actionProgress when the quality
     * changes and cleared to "0" for a new lesson.
     */
    var seekProgress = "0"
    internal var mVodPlayer: TXVodPlayer? = null
    private var mVodPlayConfig: TXVodPlayConfig? = null
    /**
     * Milliseconds, as a string, moved in 5000 ms steps by horizontal swipes and passed to seek in
     * seconds when the finger lifts.
     */
    var fastSeekProgress = "0"//快进到的位置

    private var msgApi: IWXAPI? = null
    /**
     * The quality button appears in landscape only when this is 0.
     */
    var playType = 0
    private var audiomanager: AudioManager? = null
    /**
     * Volume in STREAM_MUSIC steps between 0 and maxVolume; it is read again at each volume
     * scroll, so changes made outside this screen are picked up.
     */
    private var currentVolume: Int = 0// 当前声音
    private var maxVolume: Int = 0//最大声音
    /**
     * Set by onDown and cleared after the first onScroll, so the gesture type is chosen once per
     * touch and kept until ACTION_UP.
     */
    private var firstScroll = false// 是否是按下的标识，默认为其他动作，true为按下标识，false为其他动作
    private var GESTURE_FLAG = 0// 1,调节进度，2，调节音量,3.调节亮度
    var scrollFlag = false// 是否在滑动过程中
    /**
     * Length of the current video in milliseconds; while it is 0 the seek bar and fastSeekProgress
     * are not updated during swipes.
     */
    var allDuration: Int = 0
    /**
     * Quality choices for the current video, each with a title and a URL; showQualityPop marks one
     * as checked and nextVideo refills the list.
     */
    var qualityList = ArrayList<QualityBean>()
    private var list: MutableList<RespCourseTaskBean.DataBean.RecordsBean>? = ArrayList()//课程目录
    /**
     * Flat playlist built by getList in catalogue order, holding only the lessons that can be
     * opened (type "2", or types "1", "4", "5", "6" with status "40"); the next button walks it.
     */
    private var listItem: MutableList<CourseTaskLesperiodBean>? = ArrayList()//课程目录集合
    private var aboutList: MutableList<RespUpdateClassBean.DataBean>? = ArrayList()//相关课程列表
    /**
     * Brightness from 0 to 1, read once in initView; brightness swipes add to this base, so every
     * swipe starts from the value read at startup.
     */
    private var mBrightness = -1f// 亮度
    var customeDialog: CustomWaitDialog? = null
    override fun initView() {
        audiomanager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        gestureDetector = GestureDetector(this, this)
        // 获取系统最大音量
        maxVolume = audiomanager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // 获取当前值
        currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        mVideoGestureUtil = VideoGestureUtil(this)
        // Captures the starting brightness that onScroll uses as its base.
        mBrightness = brightness
        customeDialog = CustomWaitDialog(this, false)
        msgApi = WXAPIFactory.createWXAPI(this, null)
        // 将第三方AppId注册到微信中,
        msgApi?.registerApp("YOUR_WECHAT_APP_ID")
        // Paired with the unregister in onDestroy; registering needs the @Subscribe method
        // declared further down.
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val p = liveRl?.layoutParams
        // Keeps the player box at 16:9 in portrait; for a screen 1080 px wide the height is 1080 *
        // 9 / 16 = 607 px.
        p?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
        liveRl?.layoutParams = p
        // Builds the four speed labels in the index order that showSpeedPop uses for setRate.
        for (i in 0..3) {
            val speedBean = SpeedBean()
            when (i) {
                0 -> speedBean.title = "0.8x"
                1 -> speedBean.title = "1.0x"
                2 -> speedBean.title = "1.25x"
                3 -> speedBean.title = "1.5x"
            }
            speedList.add(speedBean)
        }
        // Hides the player controls through Handler message 1 five seconds after the screen opens.
        var message = Message()
        message.what = 1
        handler.sendMessageDelayed(message, 5000)
        // Start of this watch session in epoch milliseconds; it is sent with every watch log until
        // nextVideo resets it.
        startTime = (System.currentTimeMillis()).toString()
        initTimer()
    }

    /**
     * Starts the reporting clocks: message 2 fires a watch log after 60 seconds and then queues
     * itself again, while the runnable sends message 3 now and every second after, so duration and
     * activityDuration count seconds. Before calling this again, remove the earlier runnable and
     * messages, as nextVideo does, or the ticks double.
     */
    private fun initTimer() {
        // The runnable posts itself again each second; onDestroy and nextVideo stop it with
        // removeCallbacks.
        runnable = Runnable {
            handler.sendEmptyMessage(3)
            handler.postDelayed(runnable, 1000)
        }
        handler.sendEmptyMessageDelayed(2, 60000)
        handler.sendEmptyMessage(3)
        handler.postDelayed(runnable, 1000)
    }

    override fun initListener() {
        commentIv.setOnClickListener(this)
        shareIv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        autoSizeIv.setOnClickListener(this)
        startIv.setOnClickListener(this)
        speedTv.setOnClickListener(this)
        qualityTv.setOnClickListener(this)
        videoPlayer.setOnClickListener(this)
        nextIv.setOnClickListener(this)
        scoreLl.setOnClickListener(this)
        scoreIv.setOnClickListener(this)
        replaySeekBar.setOnSeekBarChangeListener(ProgressSeekBarListener(this))
        // Lifting the finger ends any swipe: the overlay is hidden, a pending seek is applied and
        // GESTURE_FLAG goes back to 0 so the next touch picks a new gesture. Every event is then
        // passed on to the GestureDetector.
        videoPlayer.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                scrollFlag = false
                scrollLl.visibility = View.GONE
                scrollIv.visibility = View.GONE
                scrollTv.text = ""
                if (GESTURE_FLAG == 1) {
                    if (fastSeekProgress != null) {
                        // fastSeekProgress is in milliseconds while seek takes seconds, so 65000
                        // ms seeks to 65 s.
                        mVodPlayer!!.seek(fastSeekProgress.toInt() / 1000)
                    } else {
                        mVodPlayer!!.seek(0)
                    }
                }
                GESTURE_FLAG = 0
            }
            // The detector's result becomes this listener's result and decides whether the event
            // counts as consumed.
            gestureDetector!!.onTouchEvent(event)
        }
    }

    override fun initData() {
        // Opens the guide screen while the beginners_guide_recording flag in the "jswApp"
        // preferences is false or absent.
        if (!(SPUtils.getBooleanPreference(this, "jswApp", "beginners_guide_recording", false)!!)) {
            startActivity(Intent(this, GuideRecordingActivity::class.java))
        }
        commentFl.visibility = View.VISIBLE
        shareIv.visibility = View.VISIBLE
        // sendWatchLesData reads relationId, so it runs only after the extra has been stored.
        if (intent.hasExtra("relationId")) {
            relationId = intent.getStringExtra("relationId")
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
        // Only the presence of the extra is checked, so any value selects the public layout.
        isPublicClass = intent.hasExtra("isPublicClass")
        if (isPublicClass) {
            liveLine.visibility = View.GONE
            shareIv.visibility = View.VISIBLE
            commentFl.visibility = View.VISIBLE
            val tabList = arrayOf("相关课程")
            liveLine.visibility = View.VISIBLE
            // The related-course page is built for skuId, so skuId must already have been read
            // above.
            aboutFragment = RePlayRecordingAboutFragment().newInstance(skuId)
            fragmentList.add(aboutFragment!!)
            liveVp.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList, tabList)

            liveTb.setupWithViewPager(liveVp)
        } else {
            shareIv.visibility = View.GONE
            commentFl.visibility = View.VISIBLE
            val tabList = arrayOf("课程目录")
            liveClassFragment = RePlayRecordingClassFragment()
            fragmentList.add(liveClassFragment!!)
            liveVp.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList, tabList)
            liveTb.setupWithViewPager(liveVp)
            // The catalogue is loaded only for non-public classes; the next button depends on the
            // listItem this fills.
            getList()
        }
        // Mock mode hides comment and share, overriding the visibility set above.
        isMock = intent.hasExtra("isMock")
        if (isMock) {
            commentFl.visibility = View.GONE
            shareIv.visibility = View.GONE
        }
        // Type 0 with no URL asks for the saved progress of the opening lesson; nextVideo makes
        // the same request with type 1 and the chosen URL.
        getUserCourseProgresByRelationId(0, "")

    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Closing the points card hides the close icon and starts the slide with isHide true,
            // which is handed on to the slide listener.
            R.id.scoreIv -> {//显示积分×
                scoreIv.visibility = View.INVISIBLE
                cardSlideToLeft(scoreLl, true)
            }
            R.id.scoreLl -> {
                // Once doScare is true a tap only repeats the claimed amount shown in scoreTv
                // instead of sending another claim.
                if (doScare) {
                    toast("您已领取" + scoreTv.text.toString() + "积分，可在“我的积分”中查看")
                } else {
                    gainAppWatchPoint()
                }

            }
            R.id.videoPlayer -> {//屏幕点击
                // A tap on the picture toggles the top and bottom control bars.
                titleAnimatorAuto()
            }
            R.id.backIv -> {//返回
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                // In landscape the back icon only returns to portrait and hides the landscape-only
                // speed and quality buttons; in portrait it asks before leaving.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    speedTv.visibility = View.GONE
                    qualityTv.visibility = View.GONE
                } else {
                    showExitPop("您确认结束观看吗？", false)
                }
            }
            R.id.autoSizeIv -> {//放大缩放
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                // Each control reports an analytics event tagged with skuId and lesperiodId
                // through MobclickAgent.onEvent.
                MobclickAgent.onEvent(this, "event240", map)
                // Any orientation other than the two portrait values counts as landscape, so the
                // tap returns to portrait; otherwise it switches to sensor landscape and shows
                // speed, plus quality when playType is 0.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    speedTv.visibility = View.GONE
                    qualityTv.visibility = View.GONE
                } else {
                    autoSizeIv.setImageResource(R.drawable.icon_video_small)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    speedTv.visibility = View.VISIBLE
                    if (playType == 0) {
                        qualityTv.visibility = View.VISIBLE
                    }
                }
            }
            R.id.commentIv -> {//课程评论

                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this, "event243", map)
                val commentFragment = LiveCommentFragment().newInstance(skuId, relationId)
                commentFragment.show(supportFragmentManager, "custom")
            }
            R.id.shareIv -> {//分享
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this, "event242", map)
                showSharePop()
            }
            R.id.startIv -> {//播放/暂停
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this, "event237", map)
                // Play and pause do nothing until the player exists; after the toggle the icon's
                // selected state follows isPlaying.
                if (mVodPlayer != null) {
                    if (mVodPlayer!!.isPlaying) {
                        mVodPlayer!!.pause()
                    } else {
                        mVodPlayer!!.resume()
                    }
                    startIv.isSelected = mVodPlayer!!.isPlaying
                }
            }
            R.id.nextIv -> {//下一个视频
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this, "event244", map)
                // With no loaded catalogue there is no next lesson to move to.
                if (listItem == null || listItem!!.isEmpty()) {
                    return
                }
                // Finds the current lesson by relationId and clears every check mark; if
                // relationId is not in the list, moviePosition keeps its previous value.
                for (i in 0 until listItem!!.size) {
                    if (listItem!![i].id == relationId) {
                        moviePosition = i
                    }
                    listItem!![i].isCheck = false
                }
                // At the end of the list the current item is checked again and a message is shown;
                // for example with 5 items and moviePosition 4, 4 + 1 >= 5 stops here.
                if (moviePosition + 1 >= listItem!!.size) {
                    toast("暂无可继续观看课程，去做会题吧~")
                    listItem!![moviePosition].isCheck = true
                    return
                } else {
                    moviePosition++
                    listItem!![moviePosition].isCheck = true
                }
                // Type "2" is a stored video: its non-empty URLs become quality options in the
                // order standard, high, original, and nextVideo plays it.
                if (listItem!![moviePosition].type == "2") {
                    val qualityList = ArrayList<QualityBean>()
                    if (listItem!![moviePosition].urlVideoBd != null && listItem!![moviePosition].urlVideoBd.isNotEmpty()) {
                        val qualityBean = QualityBean()
                        qualityBean.url = listItem!![moviePosition].urlVideoBd
                        qualityBean.title = "标清"
                        qualityList.add(qualityBean)
                    }
                    if (listItem!![moviePosition].urlVideoHd != null && listItem!![moviePosition].urlVideoHd.isNotEmpty()) {
                        val qualityBean = QualityBean()
                        qualityBean.url = listItem!![moviePosition].urlVideoHd
                        qualityBean.title = "高清"
                        qualityList.add(qualityBean)
                    }
                    if (listItem!![moviePosition].urlVideoSource != null && listItem!![moviePosition].urlVideoSource.isNotEmpty()) {
                        val qualityBean = QualityBean()
                        qualityBean.url = listItem!![moviePosition].urlVideoSource
                        qualityBean.title = "原画"
                        qualityList.add(qualityBean)
                    }
                    if (qualityList.isEmpty()) {
                        return
                    }
                    // Highlights the new lesson in the catalogue tab before playback switches.
                    liveClassFragment?.setSelect(listItem!![moviePosition].id)
                    nextVideo(listItem!![moviePosition].name, listItem!![moviePosition].id, qualityList)
                } else if (listItem!![moviePosition].type == "1" || listItem!![moviePosition].type == "5" || listItem!![moviePosition].type == "4" || listItem!![moviePosition].type == "6") {
                    when (listItem!![moviePosition].status) {
                        "20" -> {
                        }
                        "30" -> {
                            ToastUtil.showShort(this@RePlayRecordingActivity, "回放生成中，请稍后重试")
                        }
                        "40" -> {

                            if (listItem!![moviePosition].urlLivePlayback != null && listItem!![moviePosition].urlLivePlayback.isNotEmpty()) {
                                // The playback link carries the login values as query parameters;
                                // any missing one becomes an empty string.
                                val uri = Uri.parse(listItem!![moviePosition].urlLivePlayback)
                                val user = uri.getQueryParameter("userid") ?: ""
                                val room = uri.getQueryParameter("roomid") ?: ""
                                val live = uri.getQueryParameter("liveid") ?: ""
                                val record = uri.getQueryParameter("recordid") ?: ""
                                val token = App.instance.ccToken ?: ""
                                val teacherId = listItem!![moviePosition].teacherId ?: ""
                                val itemId = listItem!![moviePosition].id
                                val skuId = skuId
                                val name = listItem!![moviePosition].name ?: ""
                                // Types "1" and "5" are passed on as "1", and types "4" and "6" as
                                // "2".
                                val type = if (listItem!![moviePosition].type == "1" || listItem!![moviePosition].type == "5") {
                                    "1"
                                } else {
                                    "2"
                                }
                                loginToCcReplay(user, room, live, record, token, teacherId, itemId, skuId, name, type)
                            } else {
                                toast("回放生成中，请稍后重试")
                            }
                        }
                        else -> {
                            ToastUtil.showShort(this@RePlayRecordingActivity, "直播尚未开始")
                        }
                    }
                }
            }
            R.id.speedTv -> {//点击播放速度
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this, "event239", map)
                // The speed menu opens only once the player exists, because its items call setRate
                // on it.
                if (mVodPlayer != null) {
                    showSpeedPop()
                }
            }
            R.id.qualityTv -> {//点击视频清晰度
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                map["lesperiodId"] = relationId
                MobclickAgent.onEvent(this, "event241", map)
                showQualityPop()
            }
        }
    }

    /*分享*/
    private fun showSharePop() {
        // Embeds relationId and skuId as query parameters of the shared link.
        val shareUrl = "https://share.example/#/record?lesperiodId=$relationId&skuId=$skuId&sourceFrom=public&sourceType=Android"
        val umWeb = UMWeb(shareUrl)
        var umIamgeUrl: UMImage? = null
        umWeb.title = "这个课很不错呢，进来听听吧～${titleTv.text}"
        umWeb.description = "示例书院带您一起学习，在职场道路一起飞～"
        // The share image loads asynchronously; RePlayRecordingShareTarget receives umWeb and the
        // still-null image holder at full size once the bitmap is ready.
        Glide.with(this)
            .asBitmap()
            .load(R.drawable.icon_share_two)
            .into(RePlayRecordingShareTarget(this, umIamgeUrl, umWeb, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape switches the layout to full screen, and any other orientation restores the
        // portrait layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            fullScreen(true)
        } else {
            fullScreen(false)
        }
    }

    /**
     * 全屏
     */
    private fun fullScreen(isFull: Boolean) {
        // Full screen hides the tabs and pager and lets the player fill the window; nextFl appears
        // only for non-public classes, which have a catalogue to step through.
        if (isFull) {//全屏
            teacherLine.visibility = View.GONE
            liveTb.visibility = View.GONE
            liveLine.visibility = View.GONE
            liveVp.visibility = View.GONE
            if (!isPublicClass) {
                nextFl.visibility = View.VISIBLE
            }
            var p = liveRl?.layoutParams
            p?.height = ViewGroup.LayoutParams.MATCH_PARENT
            liveRl?.layoutParams = p
            ImmersionBar.hideStatusBar(window)
            mImmersionBar?.fitsSystemWindows(false)
            mImmersionBar?.init()
        } else {
            teacherLine.visibility = View.VISIBLE
            liveTb.visibility = View.VISIBLE
            liveLine.visibility = View.VISIBLE
            liveVp.visibility = View.VISIBLE
            nextFl.visibility = View.GONE
            var p = liveRl?.layoutParams
            // Restores the same 16:9 height that initView sets.
            p?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
            liveRl?.layoutParams = p
            // Clears the full-screen window flag and lets ImmersionBar lay the content out around
            // the system bars again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mImmersionBar?.fitsSystemWindows(true);
            mImmersionBar?.init();
        }
    }

    /**
     * If the bars are shown they slide out; otherwise they slide back to translation 0 and a new
     * hide is queued five seconds later.
     */
    private fun titleAnimatorAuto() {
        if (videoTopLl.isShown) {//收起
            titleAnimatorHide()
        } else {
            videoTopLl.visibility = View.VISIBLE
            videoLl.visibility = View.VISIBLE
            val bottomY = ObjectAnimator.ofFloat(videoLl, "translationY", 0f)
            val topY = ObjectAnimator.ofFloat(videoTopLl, "translationY", 0f)
            val animatorSet = AnimatorSet()
            animatorSet.play(topY).with(bottomY)
            animatorSet.duration = 500
            animatorSet.start()
            val message = Message()
            message.what = 1
            // Repeated taps can queue several hide messages; the end of the hide animation removes
            // any that are left.
            handler.sendMessageDelayed(message, 5000)
            animatorSet.addListener(TitleAnimatorAutoListener())
        }
    }

    private fun titleAnimatorHide() {
        if (videoTopLl.isShown) {//收起
            // Moves the bottom bar down and the top bar up by their own heights, so both leave the
            // player box.
            val bottomY = ObjectAnimator.ofFloat(videoLl, "translationY", videoLl.height.toFloat())
            val topY = ObjectAnimator.ofFloat(videoTopLl, "translationY", -1f * videoTopLl.height)
            val animatorSet = AnimatorSet()
            animatorSet.play(topY).with(bottomY)
            animatorSet.duration = 500
            animatorSet.start()
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // The bars become GONE, so isShown is false on the next tap, and any pending hide
                // messages are dropped.
                override fun onAnimationEnd(animation: Animator?) {
                    videoLl.visibility = View.GONE
                    videoTopLl.visibility = View.GONE
                    handler.removeMessages(1)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }
    }

    /**
     * 显示退出选择框
     */
    fun showExitPop(title: String, isAlone: Boolean) {
        // Two-button confirmation; only the right button goes on to finishActivity, which sends
        // the final watch log.
        exitPopWindow = ChooseNormalWindow(
            this,
            title,
            "取消",
            ContextCompat.getColor(this, R.color.color_666666),
            "确定",
            ContextCompat.getColor(this, R.color.color_FF4E00),
            isAlone,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        R.id.leftTv -> {//取消
                            exitPopWindow?.dismiss()
                        }
                        R.id.rightTv -> {
                            exitPopWindow?.dismiss()
                            finishActivity()
                        }
                    }
                }
            })
        exitPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Handles the system back key the same way as the back icon: landscape returns to portrait,
     * portrait asks before leaving.
     */
    override fun onBackPressed() {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
            speedTv.visibility = View.GONE
            qualityTv.visibility = View.GONE
        } else {
            showExitPop("您确认结束观看吗？", false)
        }
    }

    /**
     * Creates the player only once and returns early on later calls, so the view, render mode,
     * listener and hardware decoding from SuperPlayerGlobalConfig are set a single time.
     */
    fun initVodPlayer(context: Context) {
        if (mVodPlayer != null) {
            return
        }
        mVodPlayer = TXVodPlayer(context)
        val instance = SuperPlayerGlobalConfig.getInstance()
        mVodPlayer!!.setPlayerView(videoPlayer)
        mVodPlayer!!.setRenderMode(instance.renderMode)
        mVodPlayer!!.setVodListener(vodListener)
        mVodPlayer!!.enableHardwareDecode(instance.enableHWAcceleration)
    }

    /**
     * 添加用户观看日志
     */
    private fun addUserCourseActionLog(currentPosition: String, isFinish: Boolean) {
        // Reports the seconds counted since the last report, the session start time, the lesson id
        // and the position in seconds; isFinish goes to the observer to tell the final report from
        // the periodic ones.
        RetrofitFactory.getFactory().createService()
            .addUserCourseActionLog("1", duration.toString(), startTime, relationId, currentPosition, "1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RePlayRecordingAddUserCourseActionLogObserver(this, isFinish, this))
    }

    /**
     * 获取用户课程进度
     */
    private fun getUserCourseProgresByRelationId(type: Int, videoUrl: String) {
        // Looks up the last saved position for relationId; the observer receives type and videoUrl
        // unchanged along with the response.
        RetrofitFactory.getFactory().createService().lastLesperiodRecordByLesperiodId(relationId).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetUserCourseProgresObserver(this, type, videoUrl, this))
    }

    /**
     * Seconds watched since the last watch log; message 3 increments it, while message 2 and
     * nextVideo reset it to 0.
     */
    var duration = 0

    /**
     * Created while the activity is constructed on the main thread, so all three messages run
     * there and may touch views.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                1 -> {
                    titleAnimatorHide()
                }
                2 -> {
                    // Sends the position in seconds, so an actionProgress of "125000" becomes
                    // "125", then resets duration and queues the next report 60 seconds later.
                    addUserCourseActionLog((actionProgress.toLong() / 1000).toString(), false)
                    duration = 0
                    sendEmptyMessageDelayed(2, 60000)
                }
                3 -> {
                    // Each tick adds one second to both counters. Points are checked once, when
                    // activityDuration reaches random percent of the video length in seconds:
                    // random 30.x and allDuration 600000 ms give 30 * 600000 / 1000 / 100 = 180
                    // seconds. Public classes never check.
                    duration++
                    activityDuration++
                    if (activityDuration == random.toInt() * allDuration / 1000 / 100 && !hasGetScore && !isPublicClass) {
                        hasGetScore = true
                        getAppPointTaskList()
                    }
                }
            }
        }
    }
    /**
     * A value from 10 up to but not including 61; toInt gives a whole percent from 10 to 60.
     */
    var random = 10 + Math.random() * (61 - 10)
    /**
     * True once the watch points are claimed; tapping the points card then only shows the amount.
     */
    var doScare = false
    /**
     * Makes the points check run at most once for the life of the activity.
     */
    private var hasGetScore = false
    var mVideoGestureUtil: VideoGestureUtil? = null
    private var startTime = ""
    var mProgress: Int = 0
    var runnable: Runnable? = null
    /**
     * Loads the course catalogue for skuId and examType and flattens it into listItem, checking
     * the lesson whose id equals relationId; the unflattened records go to the catalogue fragment.
     */
    fun getList() {
        RetrofitFactory.getFactory().createService().listCourse("1", "100", skuId, examType)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCourseTaskBean>(this) {
                override fun onSuccess(t: RespCourseTaskBean?) {
                    if (t != null && t.code == 0 && t.data != null) {
                        if (t.data.records != null && t.data.records.isNotEmpty()) {
                            list?.clear()
                            listItem?.clear()
                            list?.addAll(t.data.records)
                            list?.forEach {
                                // A chapter with items adds the lessons of each item and then
                                // moves on to the next record; a chapter with no items falls
                                // through to its own listLesperiod.
                                if (it.isChapter != null && it.isChapter == "1") {//是章节
                                    if (it.itemList != null && it.itemList.isNotEmpty()) {
                                        it.itemList.forEach {
                                            if (it.listLesperiod != null && it.listLesperiod.isNotEmpty()) {
                                                it.listLesperiod.forEach {
                                                    // Live types join the playlist only with status
                                                    // "40", type "2" videos always join, and any other
                                                    // type is left out.
                                                    if (it.type == "1" || it.type == "5" || it.type == "4" || it.type == "6") {
                                                        if (it.status == "40") {
                                                            it.isCheck = it.id == relationId
                                                            listItem?.add(it)
                                                        }
                                                    } else if (it.type == "2") {
                                                        it.isCheck = it.id == relationId
                                                        listItem?.add(it)
                                                    }
                                                }
                                            }
                                        }
                                        return@forEach
                                    }
                                }
                                if (it.listLesperiod != null && it.listLesperiod.isNotEmpty()) {
                                    it.listLesperiod.forEach {
                                        if (it.type == "1" || it.type == "5" || it.type == "4" || it.type == "6") {
                                            if (it.status == "40") {
                                                it.isCheck = it.id == relationId
                                                listItem?.add(it)
                                            }
                                        } else if (it.type == "2") {
                                            it.isCheck = it.id == relationId
                                            listItem?.add(it)
                                        }
                                    }
                                }
                            }
                            // The fragment gets the full record tree, not the flat listItem.
                            if (liveClassFragment != null && list != null && list!!.isNotEmpty()) {
                                liveClassFragment!!.setList(list!!, skuId)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /*清晰度*/
    fun showQualityPop() {
        // The current label is passed in so the menu can mark the active choice.
        val currentQuality = qualityTv.text.toString()
        val itemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Leaves only the clicked quality checked.
                for (i in 0 until qualityList.size) {
                    qualityList[i].isCheck = i == position
                }
                // Copies the current position into seekProgress before playback restarts with the
                // new URL.
                seekProgress = actionProgress
                // The host prefix of the chosen URL is rewritten before it is played.
                mVodPlayer!!.startPlay(qualityList[position].url.replace("https://YOUR_VOD_APP_ID.vod2.myqcloud.com", "http://media.example", false))
                qualityTv.text = qualityList[position].title
                qualityWindow?.refreshData()
                qualityWindow?.dismiss()
            }
        }
        qualityWindow = ChooseQualityWindow(this, qualityList, currentQuality, itemClickListener)
        qualityWindow?.showAtLocation(allLl, Gravity.RIGHT, 0, 0)
    }

    /**
     * The label on speedTv is the only record of the chosen speed and nextVideo reapplies the rate
     * from it, so label and rate must stay in step.
     */
    fun showSpeedPop() {
        val currentSpeed = speedTv.text.toString()
        val itemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                speedTv.text = speedList[position].title
                // Indexes 0 to 3 follow the order of speedList.
                when (position) {
                    0 -> mVodPlayer!!.setRate(0.8f)
                    1 -> mVodPlayer!!.setRate(1f)
                    2 -> mVodPlayer!!.setRate(1.25f)
                    3 -> mVodPlayer!!.setRate(1.5f)
                }
                for (i in 0 until speedList.size) {
                    speedList[i].isCheck = i == position
                }
                speedWindow?.refreshData()
                speedWindow?.dismiss()
            }
        }
        speedWindow = ChooseSpeedWindow(this, speedList, currentSpeed, itemClickListener)
        speedWindow?.showAtLocation(allLl, Gravity.RIGHT, 0, 0)
    }

    /**
     * Player events go to VodListener, which holds this activity.
     */
    private var vodListener = VodListener(this);

    /**
     * Switches to another lesson: the last watch log for the old lesson goes first, then the
     * timers restart, relationId changes and the saved progress of the new lesson is requested.
     */
    fun nextVideo(name: String, relationId: String, qualityList: List<QualityBean>) {
        handler.removeMessages(2)
        // Must run before relationId is replaced, so the final report is filed under the old
        // lesson.
        addUserCourseActionLog((actionProgress.toLong() / 1000).toString(), false)
        startTime = (System.currentTimeMillis()).toString()
        // Removing message 3 and the runnable before initTimer keeps a single once-a-second tick.
        handler.removeMessages(3)
        handler.removeCallbacks(runnable)
        duration = 0
        initTimer()
        this.relationId = relationId
        seekProgress = "0"
        actionProgress = "0"
        titleTv.text = name
        this@RePlayRecordingActivity.qualityList.clear()
        this@RePlayRecordingActivity.qualityList.addAll(qualityList)
        var videoUrl = ""
        // Keeps the current quality when the new lesson offers the same title; for example, with
        // the high-definition title selected and both standard and high options present, the high
        // URL is used.
        qualityList.forEach {
            if (it.title == qualityTv.text.toString()) {
                videoUrl = it.url
                it.isCheck = true
            } else {
                it.isCheck = false
            }
        }
        // Otherwise the first option is used and the button is relabelled; qualityList must
        // therefore not be empty, which the next button ensures before calling.
        if (videoUrl.isEmpty()) {
            videoUrl = this@RePlayRecordingActivity.qualityList[0].url
            qualityTv.text = this@RePlayRecordingActivity.qualityList[0].title
        }
        if (mVodPlayer != null) {
            if (videoUrl != null) {
                // Reapplies the rate that matches the speed label.
                when (speedTv.text.toString()) {
                    "0.8x" -> mVodPlayer!!.setRate(0.8f)
                    "1.0x" -> mVodPlayer!!.setRate(1f)
                    "1.25x" -> mVodPlayer!!.setRate(1.25f)
                    "1.5x" -> mVodPlayer!!.setRate(1.5f)
                }
            }
            // Playback stays paused until the progress request returns with type 1 and the new
            // URL.
            mVodPlayer!!.pause()
            getUserCourseProgresByRelationId(1, videoUrl)
        }
    }

    /**
     * 登录到CC直播的回播
     */
    private fun loginToCcReplay(
        userId: String,
        roomId: String,
        liveId: String,
        recordId: String,
        viewerToken: String,
        teacherId: String,
        relationId: String,
        skuId: String,
        title: String,
        type: String
    ) {
        // The wait dialog stays up during login; onDestroy dismisses it if it is still open.
        customeDialog?.show()
        // Filled from the playback link's parameters; viewerName needs App.instance.user_2 to be
        // set, since !! throws when it is null.
        val loginInfo = ReplayLoginInfo()
        // (1)用户id（必填），并保证用户id每次都唯一，不重复
        loginInfo.userId = userId
        // (2)房间id（必填），自己注册的房间id
        loginInfo.roomId = roomId
        // (3)liveId直播场次id（必填）
        loginInfo.liveId = liveId
        // (4)recordId录制id（可选，若使用关联录制生成的唯一标识则必填）
        loginInfo.recordId = recordId
        // (5)viewerToken用户登录用的密钥（必填），用户参数
        loginInfo.viewerToken = viewerToken
        // (6)viewerName用户名称（必填）
        loginInfo.viewerName = App.instance.user_2!!.nickname
        val replayRoom = DWLiveReplay.getInstance()
        // The login result goes to RePlayRecordingLoginToCcReplayListener together with the
        // teacher, lesson id, title, type and skuId of the new lesson.
        replayRoom.startLogin(loginInfo, RePlayRecordingLoginToCcReplayListener(this, teacherId, relationId, title, type, skuId))
    }

    /**
     * Only sends the final watch log with isFinish true; the observer receives that flag.
     */
    fun finishActivity() {
        addUserCourseActionLog((actionProgress.toLong() / 1000).toString(), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }

    override fun onResult(p0: SHARE_MEDIA?) {
        // The share callbacks only show toasts; onCancel hides the keyboard first.
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        ToolUtils.HideKeyboard(allLl)
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    /**
     * Resumes playback on return and keeps the play icon in step with isPlaying; onPause does the
     * opposite.
     */
    override fun onResume() {
        super.onResume()
        if (mVodPlayer != null) {
            mVodPlayer!!.resume()
            startIv.isSelected = mVodPlayer!!.isPlaying
        }
    }

    override fun onPause() {
        super.onPause()
        if (mVodPlayer != null) {
            mVodPlayer!!.pause()
            startIv.isSelected = mVodPlayer!!.isPlaying
        }
    }

    /**
     * Removes the runnable and all three messages so no tick or log runs after destruction, then
     * stops the player, drops its listener and releases it.
     */
    override fun onDestroy() {
        if (runnable != null) {
            handler.removeCallbacks(runnable)
            handler.removeMessages(1)
            handler.removeMessages(2)
            handler.removeMessages(3)
        }
        customeDialog?.dismiss()
        mVodPlayer?.stopPlay(true)
        mVodPlayer?.setVodListener(null)
        mVodPlayer = null
        // Each popup is dismissed only while it is showing.
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
        if (speedWindow != null && speedWindow!!.isShowing) {
            speedWindow?.dismiss()
        }
        if (exitPopWindow != null && exitPopWindow!!.isShowing) {
            exitPopWindow?.dismiss()
        }
        if (qualityWindow != null && qualityWindow!!.isShowing) {
            qualityWindow?.dismiss()
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        // Marks a fresh touch so the next onScroll may choose the gesture type.
        firstScroll = true
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Runs for each move of a drag. On the first move the direction picks the gesture: mostly
     * horizontal seeks, vertical in the right two fifths changes volume, vertical in the left two
     * fifths changes brightness, and vertical in the middle fifth does nothing. Later calls each
     * apply one step of the chosen gesture, and the event is never consumed.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        val mOldX = e1!!.x
        e2!!
        val playerWidth = liveRl.width
        // 返回true表示拦截触屏事件，false表示不拦截
        if (firstScroll) {// 以触屏被按下的时间为依据，不严格限制手指滑动方向，在斜45度内滑动都有效
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 横向
                GESTURE_FLAG = 1// 改变进度
            } else {
                if (mOldX > playerWidth * 3.0 / 5) {// 右边滑动
                    GESTURE_FLAG = 2// 音量
                } else if (mOldX < playerWidth * 2.0 / 5) {// 左边滑动
                    GESTURE_FLAG = 3
                }
            }
        }
        when (GESTURE_FLAG) {
            1 -> {
                scrollFlag = true
                // GESTURE_FLAG=1，视频进度
                // distanceX=lastScrollPositionX-currentScrollPositionX，因此为正时是快退
                var playingTime: Long
                // Each scroll event moves 5000 ms whatever the distance, clamped to 0 and
                // allDuration; at 3000 ms a move left gives 0, and with allDuration 60000 a move
                // right from 57000 gives 60000 because 57000 is not below 55000.
                if (distanceX > 0) {// 正数，滑动到左边，快退
                    if (fastSeekProgress.toLong() < 5000) {
                        playingTime = 0
                    } else {
                        playingTime = fastSeekProgress.toLong() - 5000
                    }
                } else if (distanceX <= 0) {// 负数是向右进行快进
                    if (fastSeekProgress.toLong() < allDuration - 5000.0f) {
                        playingTime = fastSeekProgress.toLong() + 5000
                    } else {
                        playingTime = allDuration.toLong()
                    }
                } else {
                    playingTime = fastSeekProgress.toLong()
                }
                if (playingTime < 0) {
                    playingTime = 0
                }
                // The seek bar and fastSeekProgress update in a later post on the seek bar, and
                // only when allDuration is known; progress is a percent, so 30000 of 120000 ms
                // gives 25.
                replaySeekBar.post {
                    timeTv.text = (TCTimeUtils.formattedTime(playingTime / 1000) + "/" + TCTimeUtils.formattedTime((allDuration / 1000).toLong()))
                    if (allDuration > 0) {
                        replaySeekBar.progress = (playingTime * 100 / allDuration).toInt()
                        fastSeekProgress = playingTime.toString()
                    }
                }
                scrollLl.visibility = View.VISIBLE
                scrollIv.visibility = View.GONE
                scrollTv.text = (TCTimeUtils.formattedTime(playingTime / 1000) + "/" + TCTimeUtils.formattedTime((allDuration / 1000).toLong()))
            }
            2 -> {
                // One step per scroll event of at least 2 dp vertical movement, up raising and
                // down lowering, bounded by 0 and maxVolume; the label is a whole percent, so 7 of
                // 15 steps gives 46%.
                currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 以上下滑动为主
                    if (distanceY >= ToolUtils.dip2px(this, 2f)) {
                        if (currentVolume < maxVolume) {
                            currentVolume += 1
                        }
                    } else if (distanceY <= -ToolUtils.dip2px(this, 2f)) {
                        if (currentVolume > 0) {
                            currentVolume -= 1
                        }
                    }
                    var percentage = currentVolume * 100 / maxVolume
                    scrollLl.visibility = View.VISIBLE
                    scrollIv.visibility = View.VISIBLE
                    scrollIv.setImageResource(R.drawable.icon_change_voice)
                    scrollTv.text = (percentage.toString() + "%")
                    // Flag 0 sets the volume without showing any system volume UI.
                    audiomanager!!.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
                }
            }
            3 -> {
                // Measured from the down point, so the change covers the whole drag: twice the
                // drag over the player height, so 150 px up on a 600 px player adds 300 / 600 =
                // 0.5 to the base, then clamps to 0 to 1.
                val slideValue = (e1.y - e2.y) * 2
                val playerHeight = liveRl.height
                var newBrightness = if (playerHeight == 0) {
                    0f
                } else {
                    slideValue / liveRl.height
                }
                newBrightness += mBrightness
                if (newBrightness < 0) {
                    newBrightness = 0f
                } else if (newBrightness > 1) {
                    newBrightness = 1f
                }
                val lpa = window.attributes
                // Setting screenBrightness on the window attributes changes brightness for this
                // window only, not the system setting.
                lpa?.screenBrightness = newBrightness
                if (lpa != null) {
                    window.attributes = lpa
                }

                scrollLl.visibility = View.VISIBLE
                scrollIv.visibility = View.VISIBLE
                scrollIv.setImageResource(R.drawable.icon_change_brightness)
                scrollTv.text = ((100 * newBrightness).toInt().toString() + "%")
            }
        }
        firstScroll = false// 第一次scroll执行完成，修改标志
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    /**
     * 获得屏幕亮度，返回值在0到1之间。
     *
     * @return float  value of brightness
     */
    private val brightness: Float
        get() {
            // A window value of -1 means no override, so the system setting is read and scaled by
            // brightnessMax, so 128 of 255 gives about 0.5; a failed read, a value above the
            // maximum, or a result of zero falls back to 0.5.
            var value = -1.0f
            value = this.window.attributes.screenBrightness
            if (value == -1.0f)
                try {
                    // 获取屏幕亮度值
                    val brightness = Settings.System.getInt(
                        this.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS
                    )
                    if (brightness <= brightnessMax) {
                        value = brightness.toFloat() * 1.0f / brightnessMax
                    }
                } catch (e: Exception) {
                }

            if (value == -1.0f || value <= 0) {
                value = 0.5f
            }
            return value
        }

    /**
     * 得到屏幕最大亮度值，获取失败时返回255
     *
     * @return value of backlight maximum level
     */
    private val brightnessMax: Int
        get() {
            // Looks up the framework's maximum brightness by resource name; when it is missing or
            // the lookup fails, 255 is kept.
            var max = 255//default
            try {
                val resources = Resources.getSystem()
                val id = resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android")
                if (id != 0) {
                    max = resources.getInteger(id)
                }
            } catch (e: Exception) {
            }
            return max
        }

    /**
     * Tells the server this lesson was opened; success and errors are both ignored, and the
     * request is dropped at DESTROY.
     */
    private fun sendWatchLesData() {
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
     * Claims the watch points; the result goes to RePlayRecordingGainAppWatchPointObserver along
     * with this activity.
     */
    private fun gainAppWatchPoint() {
        RetrofitFactory.getFactory().createService().gainAppWatchPoint(
            RetrofitFactory.getBody(
                BaseRequestBean("")
            )
        )
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RePlayRecordingGainAppWatchPointObserver(this, this)
            )
    }

    /**
     * Looks for a watch task, taskType 2, that is still below its cycleLimit; if one exists its
     * point amount is shown and the card slides in. When several match, the amount of the last one
     * stays in scoreTv.
     */
    private fun getAppPointTaskList() {
        RetrofitFactory.getFactory().createService().getAppPointTaskList(RetrofitFactory.getBody(BaseRequestBean("")))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AppIntegralDoRespBean>(this) {
                override fun onSuccess(t: AppIntegralDoRespBean?) {
                    if (t != null && t.code == 0 && t.data != null && t.data.isNotEmpty()) {
                        var hasView = false
                        t.data.forEach {
                            if (it.taskType == 2 && it.finishNum < it.cycleLimit) {
                                hasView = true
                                scoreTv.text = it.pointNum
                                scoreLl.visibility = View.VISIBLE
                            }
                        }
                        if (hasView) {
                            cardSlideToLeft(scoreLl, false)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * 左滑显示卡片
     */
    fun cardSlideToLeft(view: View, isHide: Boolean) {
        // Starts the card one full width to the right and slides it into place in 500 ms; isHide
        // is handed to the listener.
        view.visibility = View.VISIBLE
        val objAnim_translationX = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
        val animSet = AnimatorSet()
        animSet.play(objAnim_translationX)
        animSet.duration = 500
        animSet.addListener(RePlayRecordingCardSlideToLeftListener(this, isHide, view))
        animSet.start()
    }

    /**
     * 右滑的效果
     */
    fun cardSlideToRight(view: View) {
        // Slides the card out by its own width, then makes it INVISIBLE and shows scoreIv, which
        // brings the card back when tapped.
        val objAnim_translationX =
            ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat())
        val animSet = AnimatorSet()
        animSet.duration = 500
        animSet.play(objAnim_translationX)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.INVISIBLE
                scoreIv.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animSet.start()
    }
}
