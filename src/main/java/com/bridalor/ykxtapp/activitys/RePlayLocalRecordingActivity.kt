/*
 * Plays a lesson video from a local file through the player and keeps the on-screen controls,
 * orientation, gestures and saved position in step with playback. initData reads the saved
 * position for the current lesson and starts the player; the listener's first progress-related
 * event seeks there once, and progress events then drive the seek bar and time label. A shared
 * Handler hides the title bar after five seconds, counts watched seconds and logs progress every
 * minute through addUserCourseActionLog. That method writes the position back to the download rows
 * and either sends a log request or stores a local progress record, and it ends the activity when
 * asked to. nextVideo switches lessons by logging the old lesson first and then restarting the
 * timer and player for the new one.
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
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import vellador.zhixing.com.vellador.utils.DeviceUtils
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.MyCourseBean
import com.bridalor.ykxtapp.entity.MyCourseLessonBean
import com.bridalor.ykxtapp.entity.RecordProgressEntity
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.SpeedBean
import com.bridalor.ykxtapp.fragments.ReplayLocalRecordingClassFragment
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.greenDao.RecordProgressEntityDao
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.NetUtil
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.utils.m3u8server.M3u8Server
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseSpeedWindow
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.tencent.liteav.demo.play.utils.VideoGestureUtil
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_replay_local.*

class RePlayLocalRecordingActivity : BaseActivity(), GestureDetector.OnGestureListener {
    // Player options holder; initVodPlayer builds the player without using it, so it stays null
    // here.
    private var mVodPlayConfig: TXVodPlayConfig?=null
    // Created once in initVodPlayer and reused by nextVideo for every lesson; most methods
    // null-check it before use.
    var mVodPlayer: TXVodPlayer?=null

    // Course groups handed to the catalogue fragment; getList clears and refills it on each call.
    private var list: ArrayList<MyCourseBean> = ArrayList()
    private var tabList = arrayOf("课程目录")
    private var fragmentList = ArrayList<Fragment>()
    private var replayLocalClassFragment: ReplayLocalRecordingClassFragment?=null
    private var speedList = ArrayList<SpeedBean>()
    private var speedWindow: ChooseSpeedWindow? = null
    private var exitPopWindow:ChooseNormalWindow?=null


    // Lesson id of the video now playing; it keys the download rows, the progress records and the
    // log request, and nextVideo replaces it only after logging the old lesson.
    var relationId = ""
    var skuId = ""
    // Last value reported by the seek bar's change callback; the seek on release reads it.
    var mProgress = 0
    // Total length in milliseconds from the latest progress event; it stays 0 until one arrives,
    // which blocks seeking and percent updates.
    var allDuration = 0
    // Pending resume position in milliseconds as a string, where "0" means nothing to restore; it
    // is cleared once the seek is made.
    var seekProgress = "0"
    // Position in milliseconds used as the base for a horizontal drag and as the seek target when
    // the finger is lifted; progress events overwrite it while no drag is running.
    var fastSeekProgress = "0"

    // 滑动相关
    var mVideoGestureUtil: VideoGestureUtil? = null
    // Window brightness (0..1) read once in initView; each brightness drag is measured from this
    // base.
    private var mBrightness = -1f // 亮度
    // Set by onDown so that only the first onScroll callback of a gesture picks the gesture mode.
    private var firstScroll = false
    private var GESTURE_FLAG = 0 // 1,调节进度，2，调节音量,3.调节亮度
    private var gestureDetector: GestureDetector? = null
    private var audiomanager: AudioManager? = null
    private var maxVolume = 0
    private var currentVolume = 0
    private var moviePosition = 0
    // Latest play position in milliseconds; it is divided by 1000 into whole seconds before
    // logging, e.g. "125400" becomes "125".
    var actionProgress = "0"
    // Seconds watched since the last log; message 3 adds one per second, and message 2 or
    // nextVideo reset it to 0.
    var duration = 0
    // Session start as epoch milliseconds in text form; it is sent as the join time and matches
    // the local progress record, so a new value begins a new record.
    private var startTime = ""    // 开始计时的时间
    // Main-thread handler shared by the title-bar timeout (what 1), the minute log (what 2) and
    // the second counter (what 3).
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> titleAnimatorHide()
                2 -> {
                    // Logs the position without finishing, resets the counter and re-arms itself,
                    // so a log is written about once a minute while the activity runs.
                    addUserCourseActionLog((actionProgress.toLong()/1000).toString(),false)
                    duration = 0
                    sendEmptyMessageDelayed(2,60 * 1000)
                }
                // Ticked once a second by the runnable built in initTimer.
                3 -> {
                    duration ++
                }
            }
        }
    }
    // Self-reposting one-second tick; initTimer replaces it, so the old one must be removed first
    // or two ticks would each count seconds.
    var runnable:Runnable?=null
    override fun getContentView(): Int {
        return R.layout.activity_replay_local
    }

    override fun initView() {
        // Keeps the screen on for the whole activity, including while paused.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        audiomanager = getSystemService(AUDIO_SERVICE) as AudioManager
        gestureDetector = GestureDetector(this, this)
        maxVolume =// 获取系统最大音量
                audiomanager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        currentVolume =
                // 获取当前值
                audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)

        mVideoGestureUtil = VideoGestureUtil(this)
        // Captures the starting brightness before any drag changes the window attributes.
        mBrightness = getBrightness()
        replayLocalClassFragment = ReplayLocalRecordingClassFragment()
        fragmentList.add(replayLocalClassFragment!!)
        liveVp.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList, tabList)
        // 绑定ViewPager
        liveTb.setupWithViewPager(liveVp)
        var p = liveRl?.layoutParams
        // Fits the player area to 16:9 of the screen width, e.g. 1080 px wide gives 1080*9/16 =
        // 607 px high.
        p?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
        liveRl?.layoutParams = p

        // Builds the four speed entries; their order must match the index-to-rate mapping in
        // showSpeedPop and the titles matched in nextVideo.
        for (i in 0..3){
            var speedBean = SpeedBean()
            when(i){
                0 -> speedBean.title = "0.8x"
                1 -> speedBean.title = "1.0x"
                2 -> speedBean.title = "1.25x"
                3 -> speedBean.title = "1.5x"
            }
            speedList.add(speedBean)
        }

        // Starts the local M3u8 server, which onDestroy stops with M3u8Server.finish().
        M3u8Server.execute()
        var m = Message()
        m.what = 1
        // Auto-hides the title and control bars five seconds after opening.
        handler.sendMessageDelayed(m,5 * 1000)
        // The session start must be set before initTimer so that the first minute log carries it.
        startTime = System.currentTimeMillis().toString()
        initTimer()
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        autoSizeIv.setOnClickListener(this)
        startIv.setOnClickListener(this)
        speedTv.setOnClickListener(this)
        videoPlayer.setOnClickListener(this)
        nextIv.setOnClickListener(this)
        replaySeekBar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only records the value; the player is moved once, when the finger is released.
                mProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                runOnUiThread {
                    if (isFinishing()) {
                        return@runOnUiThread
                    }
                    // Converts the bar's percent to seconds: progress*allDuration/100 gives
                    // milliseconds, then /1000 gives seconds, e.g. 50 of 600000 ms gives 300 s. A
                    // zero duration is skipped to avoid a seek to 0.
                    if (mVodPlayer != null && allDuration > 0) {
                        // 百分比进度换算为秒
                        mVodPlayer!!.seek(mProgress * allDuration / 100000)
                    }
                }
            }
        })

        videoPlayer.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // On lift, ends the drag preview so progress events update the bar again.
                if(event?.action == MotionEvent.ACTION_UP){
                    scrollFlag = false
                    scrollLl.visibility = View.GONE
                    scrollIv.visibility = View.GONE
                    scrollTv.text = ""
                    if(GESTURE_FLAG == 1){
                        // Applies the drag target built up in onScroll, in seconds, e.g. "47000"
                        // ms seeks to 47.
                        mVodPlayer!!.seek((fastSeekProgress.toInt()/1000))
                    }
                }
                // Passes every event to the detector so onDown and onScroll fire; the click
                // listener on the same view still handles taps.
                return gestureDetector!!.onTouchEvent(event)
            }

        })
    }

    override fun initData() {
        // Opens the recording guide whenever the stored flag is still false; setting that flag is
        // left to the guide screen.
        if(!SPUtils.getBooleanPreference(this, "jswApp", "beginners_guide_recording", false)){
            startActivity(Intent(this, GuideRecordingActivity::class.java))
        }
        qualityTv.visibility = View.GONE
        nextIv.visibility = View.GONE
        if(intent.hasExtra("relationId")){
            relationId = intent.getStringExtra("relationId")
        }
        if(intent.hasExtra("title")){
            titleTv.text = intent.getStringExtra("title")
        }
        if(intent.hasExtra("skuId")){
            skuId = intent.getStringExtra("skuId")
        }
        // Clears the greenDAO session cache so the query reloads rows from the database rather
        // than returning cached entities.
        App.getInstance().daoSession!!.clear()
        // Looks up the download row for this course SKU, lesson and user, using an empty user id
        // when no user is loaded.
        var list = App.getInstance().daoSession!!.downLoadEntityDao.queryBuilder()
            .where(DownLoadEntityDao.Properties.SkuId.eq(skuId))
            .where(DownLoadEntityDao.Properties.Lesperiod.eq(relationId))
            .where(DownLoadEntityDao.Properties.UserId.eq(if(App.getInstance().user_2 == null) "" else App.getInstance().user_2!!.id)).build().list()
        if(list != null && list.isNotEmpty() && list[0] != null){
            if(list[0].progressPosition != null){
                // Stored progress is in seconds and seekProgress holds milliseconds, e.g. 95
                // becomes "95000"; the listener seeks to 95 s once playback reports in.
                seekProgress = (list[0].progressPosition.toLong() * 1000).toString()
            }
        }

        startIv.isSelected = true
        initVodPlayer(this)
        // Starts the file path from the intent; getList then fills the catalogue for the same SKU.
        mVodPlayer?.startPlay(intent.getStringExtra("filePath"))
        getList()
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.backIv -> {
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                // In landscape, back only rotates to portrait and hides the speed button; the exit
                // dialog shows only in portrait.
                if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    speedTv.visibility = View.GONE
                }else{
                    showExitPop("您确认结束观看吗？",false)
                }

            }

            R.id.videoPlayer -> {
                titleAnimatorAuto()
            }
            R.id.autoSizeIv -> {
                // Any portrait request, sensor or fixed, switches to landscape; anything else
                // returns to sensor portrait.
                if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    autoSizeIv.setImageResource(R.drawable.icon_video_small)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    speedTv.visibility = View.VISIBLE
                }else{
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    speedTv.visibility = View.GONE
                }
            }

            R.id.startIv -> {
                if(mVodPlayer != null){
                    // Toggles playback, and the button's selected state then mirrors isPlaying.
                    if(mVodPlayer!!.isPlaying){
                        mVodPlayer!!.pause()
                    }else{
                        mVodPlayer!!.resume()
                    }
                    startIv.isSelected = mVodPlayer!!.isPlaying
                }
            }

            R.id.speedTv -> {
                if(mVodPlayer != null){
                    showSpeedPop()
                }
            }
        }
    }

    // Layout changes follow the actual orientation reported here rather than the requested one.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen(true)
        } else {
            fullScreen(false)
        }
    }

    /**
     * 全屏适配
     * @param isFull true：全屏处理  false:半屏处理
     */
    private fun fullScreen(isFull: Boolean) {
        // Landscape hides the tabs and catalogue and lets the player fill the screen; portrait
        // restores them with the 16:9 height used in initView.
        var p: ViewGroup.LayoutParams?
        if (isFull) {
            teacherLine.visibility = View.GONE
            liveTb.visibility = View.GONE
            liveLine.visibility = View.GONE
            liveVp.visibility = View.GONE
            p = liveRl?.layoutParams
            p?.height = RelativeLayout.LayoutParams.MATCH_PARENT
            liveRl?.layoutParams = p
            // Status bar is hidden and the immersion bar re-initialised without fitting system
            // windows, so the video can use the full height.
            ImmersionBar.hideStatusBar(window)
            mImmersionBar?.fitsSystemWindows(false)
            mImmersionBar?.init()

        } else {
            teacherLine.visibility = View.VISIBLE
            liveTb.visibility = View.VISIBLE
            liveLine.visibility = View.VISIBLE
            liveVp.visibility = View.VISIBLE
            p = liveRl?.layoutParams
            p?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
            liveRl?.layoutParams = p
            // Undoes full screen and makes the layout fit system windows again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mImmersionBar?.fitsSystemWindows(true)
            mImmersionBar?.init()
        }
    }

    /***
     * 标题动画自动处理
     */
    private fun titleAnimatorAuto() {
        // A tap toggles the bars: hide if visible, otherwise slide both back in and re-arm the
        // five-second hide.
        if (videoTopLl.isShown) {
            titleAnimatorHide()
        } else {

            videoTopLl.visibility = View.VISIBLE
            videoLl.visibility = View.VISIBLE
            var animator1 = ObjectAnimator.ofFloat(videoLl, "translationY", 0f)
            var animator2 =
                ObjectAnimator.ofFloat(videoTopLl, "translationY", 0f)

            val animatorSet = AnimatorSet()
            // Both bars slide together over 500 ms back to their resting offset, undoing the shift
            // made by titleAnimatorHide.
            animatorSet.play(animator2).with(animator1)
            animatorSet.duration = 500
            animatorSet.start()
            val m = Message()
            m.what = 1
            // Every show schedules a new hide message; titleAnimatorHide removes all pending ones
            // when it finishes.
            handler.sendMessageDelayed(m,5 * 1000)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * 展示动画标题动画隐藏
     * bpx:底部区域高度
     * tpx:顶部主体区域高度
     */
    private fun titleAnimatorHide() {
        // Does nothing when the top bar is already hidden, so a late timeout after a manual hide
        // has no effect.
        if (videoTopLl.isShown) {
            // Bottom bar slides down by its own height and the top bar up by its own height,
            // moving both off the player area.
            val bPx =  videoLl.height.toFloat()
            val tPx =  -1.0f * videoTopLl.height.toFloat()
            var animator1 = ObjectAnimator.ofFloat(videoLl, "translationY", bPx)
            var animator2 = ObjectAnimator.ofFloat(videoTopLl, "translationY", tPx)
            val animatorSet = AnimatorSet()
            animatorSet.play(animator2).with(animator1)
            animatorSet.duration = 500
            animatorSet.start()
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Views become GONE only after the slide, so isShown turns false and a later tap
                // shows them again.
                override fun onAnimationEnd(animation: Animator) {
                    videoLl.visibility = View.GONE
                    videoTopLl.visibility = View.GONE
                    handler.removeMessages(1)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    // Builds a confirm dialog: the left button just closes it, and the right button closes it and
    // goes through finishActivity, which logs the final position before the screen closes.
    fun showExitPop(title:String,isAlone:Boolean) {
        exitPopWindow = ChooseNormalWindow(this, title,  "取消", ContextCompat.getColor(this, R.color.color_666666),"确定", ContextCompat.getColor(this, R.color.color_FF4E00),isAlone) {
            when(it!!.id){
                R.id.leftTv -> {
                    exitPopWindow?.dismiss()
                }
                R.id.rightTv -> {
                    exitPopWindow?.dismiss()
                    finishActivity()
                }
            }
        }
        // Centred over the root layout.
        exitPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }


    // Same behaviour as the back icon, including the fast double-click guard.
    override fun onBackPressed() {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
            speedTv.visibility = View.GONE
        }else{
            showExitPop("您确认结束观看吗？",false)
        }
    }

    private fun initVodPlayer(context: Context) {
        // Guard so a second call never replaces a running player or its listener.
        if (mVodPlayer != null) {
            return
        }
        mVodPlayer = TXVodPlayer(context)
        //获取配置
        val instance = SuperPlayerGlobalConfig.getInstance()
        mVodPlayer!!.setPlayerView(videoPlayer)
        mVodPlayer!!.setRenderMode(instance.renderMode)
        mVodPlayer!!.setVodListener(vodListener)
        //硬解
        mVodPlayer!!.enableHardwareDecode(instance.enableHWAcceleration)

    }

    // Drives the UI from player events; 2003 also applies the pending resume seek, and 2005
    // carries position and length in milliseconds in the bundle.
    private val vodListener = object : ITXVodPlayListener {
        override fun onPlayEvent(p0: TXVodPlayer?, event: Int, param: Bundle?) {
            if (event == 2013) {
                startIv.isSelected = true
            } else if (event == 2003) {
                // Seeks once to the saved position and clears it, so later events of the same code
                // do not jump back.
                if(seekProgress != "0"){
                    mVodPlayer!!.seek(seekProgress.toInt()/1000)
                    seekProgress = "0"
                }
                startIv.isSelected = true
            } else if (event == 2006) {
                startIv.isSelected = false
            } else if (event == 2005) {
                if (param != null) {
                    // Posted to the seek bar so the views are touched on the main thread.
                    replaySeekBar.post {
                        // Ignored during a horizontal drag so the drag preview is not overwritten.
                        if(scrollFlag) {
                            return@post
                        }
                        val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                        allDuration = param.getInt("EVT_PLAY_DURATION_MS")
                        actionProgress = progress.toString()
                        fastSeekProgress = progress.toString()
                        timeTv.text = TimeUtil.getFormatTime(progress.toLong()) + "/" + TimeUtil.getFormatTime(allDuration.toLong())
                        if (allDuration > 0) {
                            // Bar runs 0..100 as a percent, e.g. 30000 of 120000 ms sets 25.
                            replaySeekBar.setProgress(progress * 100 / allDuration)
                        }
                    }
                }
            } else if (event == -2310 || event == -2311 ||
                    event == -2305 || event == -2301) {
                startIv.isSelected = false
                ToastUtil.showShort(this@RePlayLocalRecordingActivity, "播放失败")
            }

            // Any other negative event stops playback and shows the player's own message; the four
            // codes above keep the player and show a fixed failure toast.
            if(event < 0) {
                if (event != -2310 && event != -2305
                    && event != -2311 && event != -2301){
                    if (mVodPlayer != null) {
                        mVodPlayer!!.stopPlay(true)
                        startIv.isSelected = false
                    }

                    ToastUtil.showShort(this@RePlayLocalRecordingActivity, param!!.getString("EVT_MSG"))
                }
            }
        }

        override fun onNetStatus(p0: TXVodPlayer?, p1: Bundle?) {
        }
    }

    // Builds the catalogue from finished downloads (state 3, listed types) for this SKU and user,
    // grouped by course id.
    fun getList() {
        list?.clear()
        // Types are OR-ed together, and the state, SKU and user conditions are AND-ed with that
        // group.
        var dataList = App.getInstance().daoSession?.downLoadEntityDao?.queryBuilder()
            ?.whereOr(
                DownLoadEntityDao.Properties.Type.eq(1),
                DownLoadEntityDao.Properties.Type.eq(2),
                DownLoadEntityDao.Properties.Type.eq(4), DownLoadEntityDao.Properties.Type.eq(5),
                DownLoadEntityDao.Properties.Type.eq(6), DownLoadEntityDao.Properties.Type.eq(10)
            )
            ?.where(DownLoadEntityDao.Properties.State.eq(3),DownLoadEntityDao.Properties.SkuId.eq(skuId), DownLoadEntityDao.Properties.UserId.eq(App.getInstance().user_2?.id))?.build()?.list()
        if (dataList != null && dataList.isNotEmpty()) {
            var tempList: MutableList<MyCourseLessonBean>?
            val allMap: MutableMap<String, MutableList<MyCourseLessonBean>> = HashMap()
            for (fileInfo in dataList) {
                tempList = allMap[fileInfo.courseId]
                if (tempList == null) {
                    tempList = ArrayList()
                    // Each lesson is flagged as current when its lesson id equals relationId, so
                    // the catalogue can mark the playing item.
                    tempList.add(MyCourseLessonBean(fileInfo.lesperiod == relationId, fileInfo))
                    allMap[fileInfo.courseId] = tempList
                } else {
                    tempList.add(MyCourseLessonBean(fileInfo.lesperiod == relationId, fileInfo))
                }
            }
            // Groups come from a HashMap, so their order need not follow the query order.
            val set = allMap.entries
            for ((_, value) in set) {
                list.add(MyCourseBean(false, false, value))
            }
            // The fragment gets a list only when rows exist; with none, whatever it held before
            // stays.
            replayLocalClassFragment?.setList(list)
        }
    }

    // Shows the speed chooser at the right edge; a pick updates the label, sets the rate by index
    // and marks only that entry as checked.
    fun showSpeedPop(){
        speedWindow = ChooseSpeedWindow(this,
            speedList, speedTv.text.toString()) { _, _, position, _ ->
            speedTv.text = speedList[position].title
            // Index order follows speedList: 0.8x, 1.0x, 1.25x, 1.5x.
            when(position){
                0 -> {
                    mVodPlayer!!.setRate(0.8f)
                }
                1 -> {
                    mVodPlayer!!.setRate(1.0f)
                }
                2 -> {
                    mVodPlayer!!.setRate(1.25f)
                }
                3 -> {
                    mVodPlayer!!.setRate(1.5f)
                }
            }

            // Single-selection: only the chosen index stays checked.
            var i = 0
            while (i< speedList.size) {
                speedList[i].isCheck = i == position
                i++
            }
            speedWindow?.refreshData()
            speedWindow?.dismiss()
        }
        speedWindow?.showAtLocation(allLl,Gravity.RIGHT,0,0)
    }

    // Switches to another lesson from the catalogue.
    fun nextVideo(videoUrl:String,courseId:String,lesperiod:String,title:String) {
        handler.removeMessages(2)
        // Logs before relationId changes, so the position and watched seconds go to the lesson
        // being left.
        addUserCourseActionLog((actionProgress.toLong()/1000).toString(),false)
        startTime = System.currentTimeMillis().toString()
        handler.removeMessages(3)
        handler.removeCallbacks(runnable)
        duration = 0
        initTimer()

        // From here on, every lookup and log targets the new lesson.
        relationId = lesperiod
        seekProgress = "0"
        actionProgress = "0"
        // Loads the new lesson's saved position in milliseconds; the listener applies it once
        // playback reports in.
        App.getInstance().daoSession!!.clear()
        var list = App.getInstance().daoSession!!.downLoadEntityDao.queryBuilder()
            .where(DownLoadEntityDao.Properties.SkuId.eq(skuId))
            .where(DownLoadEntityDao.Properties.Lesperiod.eq(lesperiod))
            .where(DownLoadEntityDao.Properties.UserId.eq(if(App.getInstance().user_2 == null) "" else App.getInstance().user_2!!.id)).build().list()
        if(list != null && list.isNotEmpty() && list[0] != null) {
            if(list[0].progressPosition != null){
                seekProgress = (list[0].progressPosition.toLong() * 1000).toString()
            }
        }
        titleTv.text = title
        if(mVodPlayer != null){
            // Re-applies the rate shown on the speed label to the new stream, keeping the user's
            // choice across lessons.
            when(speedTv.text.toString()){
                "0.8x" -> {
                    mVodPlayer!!.setRate(0.8f)
                }
                "1.0x" -> {
                    mVodPlayer!!.setRate(1.0f)
                }
                "1.25x" -> {
                    mVodPlayer!!.setRate(1.25f)
                }
                "1.5x" -> {
                    mVodPlayer!!.setRate(1.5f)
                }
            }
            // Pauses before startPlay switches the source.
            mVodPlayer!!.pause()
            mVodPlayer?.startPlay(videoUrl)
        }
    }

    // Resumes whenever the screen returns, even if the user had paused before leaving.
    override fun onResume() {
        super.onResume()
        if(mVodPlayer != null){
            mVodPlayer?.resume()
            startIv.isSelected = mVodPlayer!!.isPlaying
        }
    }

    // Pauses while hidden and updates the play button to match.
    override fun onPause() {
        super.onPause()
        if(mVodPlayer != null){
            mVodPlayer?.pause()
            startIv.isSelected = mVodPlayer!!.isPlaying
        }
    }

    // The activity is finished from addUserCourseActionLog, once the final position has been logged.
    fun finishActivity(){
        addUserCourseActionLog((actionProgress.toLong()/1000).toString(),true)
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    // Marks the start of a gesture so the next onScroll chooses the gesture mode.
    override fun onDown(e: MotionEvent?): Boolean {
        firstScroll = true
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    // True while a horizontal drag preview is active; progress events are ignored until the finger
    // is lifted.
    var scrollFlag = false
    /**
     *
     * @param e1
     * 当前第一个moveevent
     * @param e2
     * 当前新的moveevent
     * @param distanceX
     * 距离上次onscroll的X轴坐标的距离
     * @param distanceY
     * 距离上次onscroll的Y轴坐标的距离
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        // Both events are force-unwrapped, so the detector must pass the down event as e1.
        val mOldX = e1!!.x
        val mOldY = e1.y
        val mNewRawY = e2!!.rawY
        val playerWidth =  liveRl.width
        // Mode is fixed on the first scroll: mostly horizontal seeks, and vertical picks volume on
        // the right two fifths or brightness on the left two fifths, e.g. with a 1000 px width
        // x>600 is volume and x<400 is brightness. A vertical start in the middle fifth keeps the
        // previous mode.
        if (firstScroll) { // 横向的距离变化大则调整进度，纵向的变化大则调整音量
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                GESTURE_FLAG = 1 // 横向移动
            } else {
                if (mOldX > playerWidth * 3.0 / 5) { // 音量
                    GESTURE_FLAG = 2
                } else if (mOldX < playerWidth * 2.0 / 5) { // 亮度
                    GESTURE_FLAG = 3
                }
            }
        }
        if (GESTURE_FLAG == 1) {
            scrollFlag = true
            // Each callback moves 5 s whatever the distance, so the step grows with the number of
            // move events rather than the drag length.
            var newProgress = fastSeekProgress.toLong()
            // Positive distanceX means the finger moved left, so the position goes back, clamped
            // at 0, e.g. 12000 gives 7000 and 3000 gives 0.
            if (distanceX > 0) {
                if (newProgress < 5000) {
                    newProgress = 0
                } else {
                    newProgress -= 5000
                }
            } else if (distanceX <= 0) {
                // Moving right goes forward 5 s but never past the end, e.g. with 60000 ms total,
                // 58000 becomes 60000.
                if (newProgress < allDuration - 5000f) {
                    newProgress += 5000
                } else {
                    newProgress = allDuration.toLong()
                }
            }
            if (newProgress < 0) {
                newProgress = 0
            }

            // The preview updates the bar and fastSeekProgress only when the length is known; the
            // seek itself waits for ACTION_UP.
            replaySeekBar.post {
                timeTv.text = TCTimeUtils.formattedTime(newProgress / 1000) + "/" + TCTimeUtils.formattedTime((allDuration / 1000).toLong())
                if (allDuration > 0) {
                    replaySeekBar.progress = (newProgress * 100 / allDuration).toInt()
                    fastSeekProgress = newProgress.toString()
                }
            }

            scrollLl.visibility = View.VISIBLE
            scrollIv.visibility = View.GONE
            scrollTv.text = TCTimeUtils.formattedTime(newProgress / 1000) + "/" + TCTimeUtils.formattedTime((allDuration / 1000).toLong())
        } else if (GESTURE_FLAG == 2) {
            // Re-read each time so changes from hardware keys are honoured.
            currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动
                // Each callback that moves at least 2 dp vertically changes the volume by one step
                // within 0..maxVolume, upward when the finger goes up.
                if (distanceY >= ToolUtils.dip2px(this, 2f)) { // 大于，音量调大
                    if (currentVolume < maxVolume) { // 音量没有达到最大
                        currentVolume++
                    }
                } else if (distanceY <= -ToolUtils.dip2px(this, 2f)) { // 音量调小
                    if (currentVolume > 0) {
                        currentVolume--
                    }
                }
                // Integer percent, e.g. 7 of 15 gives 46%.
                var volumePercent =
                    currentVolume * 100 / maxVolume
                scrollLl.visibility = View.VISIBLE
                scrollIv.visibility = View.VISIBLE
                scrollIv.setImageResource(R.drawable.icon_change_voice)
                scrollTv.text = "$volumePercent%"
                audiomanager!!.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0
                )
            }
        }else if(GESTURE_FLAG == 3){
            // Drag offset from the touch start as a share of the player height, doubled, so half
            // the height covers the full range. Example: 150 px up on a 600 px area gives 0.5, and
            // a base of 0.4 becomes 0.9 before clamping to 0..1.
            var percentage:Float= if(liveRl.height == 0) 0F else ((e1.y - e2.y) * 2) / liveRl.height
            var newProgress = mBrightness + percentage
            if (newProgress < 0) {
                newProgress = 0f
            }else if(newProgress > 1){
                newProgress = 1f
            }
            val window = window
            val lpa = window.attributes
            lpa.screenBrightness = newProgress
            window.attributes = lpa
            //把新的亮度值展示到界面上
            scrollLl.visibility = View.VISIBLE
            scrollIv.visibility = View.VISIBLE
            scrollIv.setImageResource(R.drawable.icon_change_brightness)
            scrollTv.text = "${(newProgress * 100).toInt()}%"
        }
        // Later callbacks keep the chosen mode until the next onDown.
        firstScroll = false// 第一次scroll执行完成，修改标志
        return false
    }


    override fun onLongPress(e: MotionEvent?) {

    }

    // Returns the current window brightness, or the system setting scaled to 0..1 when the window
    // uses the default (-1). Example: 128 of 255 gives about 0.50. If the setting is out of range
    // or unreadable, or the result is still -1 or not above 0, it uses 0.5.
    private fun getBrightness(): Float {
        var brightness = window.attributes.screenBrightness // 从Window中获取当前的屏幕亮度
        if (brightness == -1f) { //-1表示改变枚举的时候使用的，表示使用默认的brightness,这里使用的是系统的次值
            try {
                val systemBrightness = Settings.System.getInt(
                    contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS
                )
                // Keep most 0.0~1.0 float precision
                if (systemBrightness <= brightnessMax) { //255 表示系统亮度为最大画面依然昏暗，这里表达式的意义是清晰画面的亮度为1，等于这个值得时候亮度也为1，
                    brightness = systemBrightness * 1.0f / brightnessMax //其实就是一个float的亮度值，用在设置全局亮度window.attributes.screenBrightness,表示当前窗口的亮度，并不会人为的去修改系统的亮度，
                }
            } catch (ignored: Exception) {

            }
        }
        if (brightness == -1f || brightness <= 0) {
            brightness = 0.5f
        }
        return brightness
    }

    // Reads the framework's maximum brightness setting by resource name, falling back to 255 if it
    // is missing or the lookup throws.
    private val brightnessMax: Int
        get() {
            val resources = Resources.getSystem()
            var brightMaxId: Int
            var brightMaxInt = 255
            try {
                brightMaxId = resources.getIdentifier(
                    "config_screenBrightnessSettingMaximum",
                    "integer",
                    "android"
                )
                if (brightMaxId != 0) {
                    brightMaxInt = resources.getInteger(brightMaxId)
                }
            } catch (ignored: Exception) {
            }
            return brightMaxInt
        }

    // Starts the minute log (what 2) and the one-second counter. A message is sent at once and
    // then the runnable sends one each second, so duration reaches 1 immediately.
    private fun initTimer(){
        runnable = Runnable {
            handler.sendEmptyMessage(3)
            handler.postDelayed(runnable,1000)
        }
        handler.sendEmptyMessageDelayed(2,1 * 60 * 1000)
        handler.sendEmptyMessage(3)
        handler.postDelayed(runnable,1000)

    }

    // Writes the position (seconds, as text) to every matching download row, then records the
    // watch session. If NetUtil returns -1 it stores or updates a local progress record keyed by
    // lesson, user and startTime; otherwise it sends the log request. With isFinish the player is
    // stopped and the activity closes.
    private fun addUserCourseActionLog(currentPosition:String,isFinish:Boolean) {
        // Cache cleared so the update works on freshly loaded entities.
        App.getInstance().daoSession!!.clear()
        var list = App.getInstance().daoSession!!.downLoadEntityDao.queryBuilder()
            .where(DownLoadEntityDao.Properties.SkuId.eq(skuId))
            .where(DownLoadEntityDao.Properties.Lesperiod.eq(relationId))
            .where(DownLoadEntityDao.Properties.UserId.eq(if(App.getInstance().user_2 == null) "" else App.getInstance().user_2!!.id)).build().list()
        if(list != null && list.isNotEmpty()){
            for (i in list){
                i.progressPosition = currentPosition.toLong()
                App.getInstance().daoSession!!.update(i)
            }
        }
        if(NetUtil.getNetWorkState(this) == -1){
            App.getInstance().progressDaoSession!!.clear()
            var recordList = App.getInstance().progressDaoSession!!.recordProgressEntityDao.queryBuilder()
                .where(RecordProgressEntityDao.Properties.LesperiodId.eq(relationId))
                .where(RecordProgressEntityDao.Properties.UserId.eq(if(App.getInstance().user_2 == null) "" else App.getInstance().user_2!!.id))
                .where(RecordProgressEntityDao.Properties.JoinTime.eq(startTime)).build().list()
            // An existing record for this session gets the new position, and its duration grows by
            // the seconds counted since the last log, e.g. 120 + 60 = 180. The handler resets the
            // counter afterwards, so seconds are not added twice.
            if(recordList != null && recordList.isNotEmpty() && recordList[0] != null){
                val downBean = recordList[0]
                downBean.videoCoordinate = currentPosition
                downBean.duration = recordList[0].duration+duration
                downBean.userId = if(App.getInstance().user_2 == null) "" else App.getInstance().user_2!!.id
                App.getInstance().progressDaoSession!!.recordProgressEntityDao.insertOrReplace(downBean)
            }else{
                // First local log of this session creates a record with the join time, so later
                // calls with the same startTime find and extend it.
                val downBean = RecordProgressEntity()
                downBean.device = "1"
                downBean.userId = if(App.getInstance().user_2 == null) "" else App.getInstance().user_2!!.id
                downBean.duration = duration.toLong()
                downBean.joinTime = startTime
                downBean.lesperiodId = relationId
                downBean.videoCoordinate = currentPosition
                downBean.videoType = "1"
                App.getInstance().progressDaoSession!!.recordProgressEntityDao.insert(downBean)
            }
            // In the local branch the activity closes at once; pending handler messages are left
            // for onDestroy to remove.
            if(isFinish) {
                mVodPlayer?.setVodListener(null)
                mVodPlayer?.stopPlay(false)
                finish()
            }
        }else{
            // The request carries the watched seconds, join time, lesson id and position, and is
            // bound to the activity lifecycle; the result runs on the main thread.
            RetrofitFactory.getFactory().createService()
                .addUserCourseActionLog(
                    "1", duration.toString(), startTime,
                    relationId, currentPosition, "1"
                )
                .compose(bindToLifecycle<RespBaseInfo>() as ObservableTransformer<RespBaseInfo, RespBaseInfo>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@RePlayLocalRecordingActivity) {
                    override fun onSuccess(t: RespBaseInfo) {
                        // Success and failure close the activity the same way, so leaving never
                        // waits on a working network. Timers are stopped, the player listener
                        // detached and playback stopped first.
                        if(isFinish){
                            duration = 0
                            if(runnable != null){
                                handler.removeCallbacks(runnable)
                                handler.removeMessages(1)
                                handler.removeMessages(2)
                                handler.removeMessages(3)
                            }
                            if(mVodPlayer != null){
                                mVodPlayer?.setVodListener(null)
                                mVodPlayer!!.stopPlay(false)
                            }
                            finish()
                        }
                    }

                    override fun onFail(e: ApiException) {
                        if(isFinish){
                            duration = 0
                            if(runnable != null){
                                handler.removeCallbacks(runnable)
                                handler.removeMessages(1)
                                handler.removeMessages(2)
                                handler.removeMessages(3)
                            }
                            if(mVodPlayer != null){
                                mVodPlayer?.setVodListener(null)
                                mVodPlayer!!.stopPlay(false)
                            }
                            finish()
                        }
                    }
                })
        }
    }

    // Removes all handler work so no log or hide runs after destruction, closes any open popup,
    // and stops the M3u8 server started in initView.
    override fun onDestroy() {
        if(runnable != null){
            handler.removeCallbacks(runnable)
            handler.removeMessages(1)
            handler.removeMessages(2)
            handler.removeMessages(3)
        }
        if(speedWindow != null && speedWindow!!.isShowing){
            speedWindow?.dismiss()
        }
        if(exitPopWindow != null && exitPopWindow!!.isShowing){
            exitPopWindow?.dismiss()
        }
        M3u8Server.finish()
        super.onDestroy()
    }

}
