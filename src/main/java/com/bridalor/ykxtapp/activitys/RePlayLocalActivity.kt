/*
 * Plays a downloaded replay from local storage through the DWLiveLocalReplay SDK, drawing video
 * into a TextureView surface and slides into liveDocView. If a file exists at the given path it is
 * first extracted into a sibling directory behind a progress popup, and only then are the player,
 * doc view and directory handed to the SDK. The last position is kept per sku, lesperiod and user
 * in the download table and reapplied through savedSeek once the SDK reports a successful start. A
 * main-thread Handler counts watched seconds (what 3), logs progress every minute (what 2) and
 * hides the overlay bars after five seconds (what 1); each log goes to the server, or to a local
 * record keyed by startTime when offline. Touches on the doc area seek, change volume or change
 * brightness, depending on the first scroll after each touch.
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
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import vellador.zhixing.com.vellador.utils.DeviceUtils
import vellador.zhixing.com.vellador.utils.SPUtils

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.MyCourseBean
import com.bridalor.ykxtapp.entity.MyCourseLessonBean
import com.bridalor.ykxtapp.entity.RecordProgressEntity
import com.bridalor.ykxtapp.entity.SpeedBean
import com.bridalor.ykxtapp.fragments.ReplayLocalClassFragment
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.greenDao.RecordProgressEntityDao
import com.bridalor.ykxtapp.utils.NetUtil
import com.bridalor.ykxtapp.utils.OnDragTouchListener
import com.bridalor.ykxtapp.utils.ToastUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.UnZiper
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseSpeedWindow
import com.bridalor.ykxtapp.views.popwindow.UnZipPopupWindow
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.tencent.liteav.demo.play.utils.VideoGestureUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_local_replay.*

import org.apache.commons.io.FileUtils

/**
 * The activity is its own GestureDetector listener; events reach it only through the touch
 * listener that initListener sets on liveDocRl.
 */
class RePlayLocalActivity : BaseActivity() ,GestureDetector.OnGestureListener{
    /**
     * Runs the startup sequence: guide screen, intent extras, saved position, player setup, then a
     * five-second auto-hide for the control bars. getList runs only when a skuId extra is present,
     * so the lesson list stays empty without one.
     */
    override fun initData() {
        // The guide opens whenever the preference flag is false, which includes when it has never
        // been written.
        if(!SPUtils.getBooleanPreference(this,"jswApp","beginners_guide_replay",false)){
            val intent =Intent(this,GuideReplayActivity::class.java)
            startActivity(intent)
        }
        if(intent.hasExtra("lesperiod")){
            lesperiod =intent.getStringExtra("lesperiod")
        }
        if(intent.hasExtra("skuId")){
            skuId =intent.getStringExtra("skuId")
            getList()
        }
        // Clearing the session drops entities cached in it, so the query below returns rows as
        // they are now stored rather than objects loaded earlier.
        App.instance.daoSession!!.clear()
        var downBeanList: MutableList<DownLoadEntity>?= App.instance.daoSession!!.downLoadEntityDao.queryBuilder()
            .where(DownLoadEntityDao.Properties.SkuId.eq(skuId))
            .where(DownLoadEntityDao.Properties.Lesperiod.eq(lesperiod))
            .where(DownLoadEntityDao.Properties.UserId.eq(if(App.instance.user_2 == null) "" else App.instance.user_2!!.id))
            .build()
            .list()
        // progressPosition is stored in seconds, because addUserCourseActionLog writes
        // currentPosition / 1000, so it is scaled back to milliseconds here. For example, 125
        // becomes 125000. savedSeek holds the value until onVideoStartResult applies it.
        if(downBeanList!= null&& !downBeanList.isEmpty()&& downBeanList[0]!= null&& downBeanList[0].progressPosition!= null){
            seekProgress = downBeanList[0].progressPosition!!*1000
            savedSeek = seekProgress
        }
        // Shows the playing state before the SDK reports it; onPlayStateChange keeps it in sync
        // afterwards.
        startIv.isSelected =true
        var filePath = intent.getStringExtra("filePath")
        initPlayer(filePath)

        // what 1 makes the handler call titleAnimatorHide.
        val message =Message()
        message.what =1
        handler.sendMessageDelayed(message, 5000)
    }

    override fun getContentView(): Int = R.layout.activity_local_replay
    override fun initListener() {
        backIv.setOnClickListener(this)
        liveDocRl.setOnClickListener(this)
        autoSizeIv.setOnClickListener(this)
        teacherChangeIv.setOnClickListener(this)
        startIv.setOnClickListener(this)
        speedTv.setOnClickListener(this)
        // The seek bar's progress is treated as a percentage of the duration, and the duration is
        // in milliseconds.
        replaySeekBar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            // Previews the time under the thumb without seeking. For example, progress 50 with a
            // 600000 ms duration gives 50 * 600000 / 1000 / 100 = 300 seconds.
            override fun onProgressChanged(seek: SeekBar, progress: Int,
                                           fromUser: Boolean) {
                mProgress = progress
                player?.let {
                    timeTv.setText(TCTimeUtils.formattedTime(progress * it.duration / 1000 / 100) + "/" + TCTimeUtils.formattedTime(it.duration / 1000))
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            // The seek happens only on release. For example, mProgress 25 with a 400000 ms
            // duration seeks to 100000 ms. seekProgress is stored so a later drag gesture starts
            // from the same point.
            override fun onStopTrackingTouch(seek: SeekBar) {
                player?.let {
                    it.seekTo(mProgress * it.duration / 100)
                    it.start()
                    replaySeekBar.progress = mProgress
                    seekProgress = (mProgress * it.duration / 100).toLong()
                }
            }
        })

        // On finger up, the scroll overlay is cleared and scrollFlag is reset, so the timer task
        // resumes moving the seek bar. A horizontal drag (GESTURE_FLAG 1) only previews while it
        // moves, and its seek is committed here. Every event is then passed to the gesture
        // detector, which drives onDown and onScroll.
        liveDocRl.setOnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                scrollFlag = false
                scrollLl.visibility = View.GONE
                scrollIv.visibility = View.GONE
                scrollTv.text = ""
                if (GESTURE_FLAG == 1) {
                    player!!.seekTo(seekProgress)
                    GESTURE_FLAG = 0
                }
            }
            gestureDetector!!.onTouchEvent(event)
        }
        val mOnDragTouchListener = OnDragTouchListener(false, this)
        mOnDragTouchListener.setHasAutoPullToBorder(false)
        teacherRl.setOnTouchListener(mOnDragTouchListener)
    }
    private var gestureDetector: GestureDetector?= null
    /**
     * Builds the views and state that later steps read: the audio stream limits, the brightness
     * baseline, the speed entries, the pager with the lesson fragment, and the surface listener
     * that starts playback. It also records the session's startTime and starts the watch-time
     * counters.
     */
    override fun initView() {
        audiomanager =getSystemService(Context.AUDIO_SERVICE) as AudioManager
        gestureDetector = GestureDetector(this, this)
        maxVolume = audiomanager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        mVideoGestureUtil =VideoGestureUtil(this)
        // Captured once. Each brightness drag adds its offset to this baseline, not to the
        // brightness left by the previous drag.
        mBrightness = brightness
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The order of these four entries must match the positions handled in showSpeedPop, where
        // position 0 to 3 maps to 0.8, 1.0, 1.25 and 1.5.
        for(i in 0 ..3){
            val bean =SpeedBean()
            when(i){
                0->{
                    bean.title ="0.8x"
                }
                1->{
                    bean.title ="1.0x"
                }
                2->{
                    bean.title ="1.25x"
                }
                3->{
                    bean.title ="1.5x"
                }
            }
            speedList.add(bean)
        }
        unZipPow = UnZipPopupWindow(this)
        unZipPow?.setBackPressedCancel(false)
        var lp =
            liveRl?.layoutParams
        // Keeps the player area at 16:9 of the screen width. For example, a width of 1080 gives
        // 1080 * 9 / 16 = 607 px.
        lp?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
        liveRl?.layoutParams = lp
        liveDocView.setScrollable(false)
        liveClassFragment =ReplayLocalClassFragment()
        fragmentList.add(liveClassFragment!!)

        liveVp.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList, tabList)
        liveTb.setupWithViewPager(liveVp)

        // Playback needs this surface. dwLive.start can be called before the texture exists, when
        // mSurface is still null, so start is called again here once a Surface can be wrapped
        // around the new texture.
        liveTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                mSurface = Surface(surface)
                dwLive?.start(mSurface)
            }
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {}
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}

            // Returning false tells TextureView not to release the SurfaceTexture itself. mSurface
            // is released in onDestroy.
            override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
                return false
            }
        }
        // startTime identifies this viewing session. It is sent with each progress log and used as
        // JoinTime for offline records, so it changes only when nextVideo starts another lesson.
        startTime = System.currentTimeMillis().toString()
        initTimer()
    }

    /**
     * true means the video is in liveTextureRl and the doc is in liveDocRl; teacherChangeIv swaps
     * the two.
     */
    var docState= true
    var left :Int =0
    var top :Int =0
    var right :Int =0
    var bottom :Int =0
    var lastX =0
    var lastY =0
    var mVideoGestureUtil :VideoGestureUtil?= null
    /**
     * Stays -1 until initView reads the current brightness.
     */
    private var mBrightness = -1f

    /**
     * Handles taps on the control bar, the back arrow, the doc area and the view-swap button.
     */
    override fun onClick(v: View?) {


        when(v?.id){
            R.id.startIv->{
                player?.let {
                    if(player!!.isPlaying){
                        player!!.pause()
                    }else{
                        // A bar at max means playback reached the end, so playback restarts from 0
                        // through the SDK instead of resuming.
                        if(replaySeekBar.progress == replaySeekBar.max){
                            player!!.seekTo(0)
                            dwLive?.start(mSurface)
                        }else{
                            player!!.start()
                        }
                    }
                }
            }
            R.id.autoSizeIv->{
                // Any requested orientation other than the two portrait values is treated as full
                // screen. Changing requestedOrientation leads to onConfigurationChanged, which
                // resizes the layout through fullScreen. The speed button is shown only in
                // landscape.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    speedTv.visibility = View.GONE
                } else {
                    autoSizeIv.setImageResource(R.drawable.icon_video_small)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    speedTv.visibility = View.VISIBLE
                }
            }
            R.id.backIv->{
                // In landscape, back only returns to portrait; the exit dialog appears only from
                // portrait.
                if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
                    speedTv.visibility = View.GONE
                }else{
                    showExitPop("您确认结束观看吗？",false)
                }
            }
            R.id.liveDocRl->{
                // A tap toggles the top and bottom bars.
                titleAnimatorAuto()
            }
            R.id.teacherChangeIv->{
                // A View can have only one parent, so both views are removed from their containers
                // before they are added to the other one.
                if(docState){
                    docState =false
                    liveTextureRl.removeView(liveTextureView)
                    liveDocRl.removeView(liveDocView)
                    liveTextureRl.addView(liveDocView)
                    liveDocRl.addView(liveTextureView)
                }else{
                    docState =true
                    liveTextureRl.removeView(liveDocView)
                    liveDocRl.removeView(liveTextureView)
                    liveTextureRl.addView(liveTextureView)
                    liveDocRl.addView(liveDocView)
                }
            }
            R.id.speedTv->{
               showSpeedPop()
            }
        }
    }
     /**
      * Opens only when a player exists. After a pick, the label and player speed are set from the
      * position, the isCheck flag marks only the chosen entry, and the list is refreshed before
      * the popup closes.
      */
     fun showSpeedPop(){
        player?.let{
            speedWindow = ChooseSpeedWindow(this, speedList, speedTv.text.toString(), object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    speedTv.setText(speedList[position].title)
                    player?.let {
                        when (position) {
                            0 -> {
                                speedTv.setText("0.8x")
                                player!!.setSpeed(0.8f)
                            }
                            1 -> {
                                speedTv.setText("1.0x")
                                player!!.setSpeed(1.0f)
                            }
                            2 -> {
                                speedTv.setText("1.25x")
                                player!!.setSpeed(1.25f)
                            }
                            3 -> {
                                speedTv.setText("1.5x")
                                player!!.setSpeed(1.5f)
                            }
                        }
                    }
                    for(i in 0 until speedList.size){
                        speedList[i].isCheck = i == position
                    }
                    speedWindow?.refreshData()
                    speedWindow?.dismiss()
                }
            })
            speedWindow?.showAtLocation(allLl, Gravity.RIGHT, 0, 0)
        }
    }
    private var speedWindow :ChooseSpeedWindow?= null
    /**
     * Filled in initView with four entries; its positions are the indices used by showSpeedPop.
     */
    private var speedList = ArrayList<SpeedBean>()
    private var unZipPow: UnZipPopupWindow? = null
    private var liveClassFragment: ReplayLocalClassFragment? = null
    /**
     * Lesson groups built by getList and passed to liveClassFragment.
     */
    private var list = ArrayList<MyCourseBean>()
    private var tabList = arrayOf("课程目录")
    private var fragmentList = ArrayList<Fragment>()
    private var audiomanager: AudioManager? = null
    /**
     * 回放播放器
     */
    var player: DWReplayPlayer? = null
    /**
     * The SDK's shared instance, reused for every lesson started here, including through
     * nextVideo.
     */
    var dwLive: DWLiveLocalReplay? = DWLiveLocalReplay.getInstance()
    private var position =0
    /**
     * 当前视频音量
     */
    private var currentVolume = 0
    /**
     * 最大视频音量
     */
    private var maxVolume = 0
    /**
     * The mode is chosen on the first scroll of a touch and kept for the rest of it. Only mode 1
     * is reset to 0 on finger up, so a vertical first scroll in the middle fifth of the width
     * leaves the previous mode in place.
     */
    private var GESTURE_FLAG = 0// 1,调节进度，2，调节音量,3.调节亮度
    private var firstScroll = false// 每次触摸屏幕后，第一次scroll的标志
    /**
     * While true, setCurrentTime skips its updates so the timer does not overwrite the drag
     * preview.
     */
    private var scrollFlag =false//回放 的scroll
    /**
     * Last known position in milliseconds. It is written by the timer, seek-bar release and drag
     * preview, and read by the next drag and the finger-up seek.
     */
    var seekProgress :Long =0
    /**
     * -1 means no pending seek. A saved position is applied once in onVideoStartResult and then
     * reset.
     */
    private var savedSeek :Long =-1
    /**
     * Set only by nextVideo.
     */
    var courseId :String =""
    var lesperiod :String =""
    /**
     * One background thread runs the position task. It is cancelled in onDestroy, and a cancelled
     * Timer cannot schedule again.
     */
    var timer =Timer()
    var timerTask :TimerTask? =null
    /**
     * 开始计时任务
     */
    fun startTimerTask() {
        // Cancels any earlier task first, so only one task polls the player.
        stopTimerTask()
        timerTask =object :TimerTask(){
            override fun run() {
                // Runs on the Timer thread every 1000 ms and returns early while there is no
                // player. A negative position is clamped to 0 before it is shown.
                var mCurrentTime =player?.currentPosition ?: return
                if(mCurrentTime < 0){
                    mCurrentTime =0
                }
                setCurrentTime(mCurrentTime)
            }
        }
        timer.schedule(timerTask,0,1000)
    }
    /**
     * 停止计时任务
     */
    fun stopTimerTask() {
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
    }
    /**
     * 设置当前播放时间
     */
    fun setCurrentTime(time: Long) {
        // Posted to the UI thread because the caller runs on the Timer thread. The duration > 0
        // check avoids dividing by zero. For example, time 90000 of 360000 sets progress to 25.
        replaySeekBar.post(object :Runnable{
            override fun run() {
                if (scrollFlag) {
                    return
                } else {
                    timeTv.text = TCTimeUtils.formattedTime(time / 1000) + "/" + TCTimeUtils.formattedTime(player!!.duration / 1000)
                    if(player!!.duration >0){
                        replaySeekBar.progress =(time*100 /player!!.duration).toInt()
                        seekProgress = time
                    }
                }
            }
        })
    }
    /**
     * Created by initTimer. Each run sends what 3, adding one second of watch time, and posts
     * itself again one second later.
     */
    private var runnable :Runnable?= null
    private var hasChange = false
    /**
     * Last seek-bar value, read when the thumb is released.
     */
    var mProgress =0
    /**
     * Toggles the overlay bars. When they are hidden, both are made visible, slid back to
     * translationY 0 over 500 ms, and another auto-hide is queued five seconds later.
     */
    private fun titleAnimatorAuto(){
        if(videoTopLl.isShown){
            titleAnimatorHide()
        }else{
            videoTopLl.visibility =View.VISIBLE
            videoLl.visibility =View.VISIBLE
            val mAnimatorBottom =ObjectAnimator.ofFloat(videoLl, "translationY", 0f)
            val mAnimator =ObjectAnimator.ofFloat(videoTopLl, "translationY", 0f)
            val animatorSet =AnimatorSet()
            animatorSet.play(mAnimator).with(mAnimatorBottom)
            animatorSet.setDuration(500)
            animatorSet.start()
            val message =Message()
            message.what =1
            handler.sendMessageDelayed(message, 5000)
            animatorSet.addListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                }
                override fun onAnimationCancel(animation: Animator) {
                }
                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }
    /**
     * Slides the top bar up by its own height and the bottom bar down by its height. Only after
     * the animation ends are they set to GONE and pending auto-hide messages removed, so the slide
     * stays visible.
     */
    private fun titleAnimatorHide(){
        if(videoTopLl.isShown){
            val mAnimatorBottom =ObjectAnimator.ofFloat(videoLl, "translationY", videoLl.height.toFloat())
            val mAnimator =ObjectAnimator.ofFloat(videoTopLl, "translationY", -1* videoTopLl.height.toFloat())
            val animatorSet =AnimatorSet()
            animatorSet.play(mAnimator).with(mAnimatorBottom)
            animatorSet.setDuration(500)
            animatorSet.start()
            animatorSet.addListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                    videoLl.visibility =View.GONE
                    videoTopLl.visibility =View.GONE
                    handler.removeMessages(1)
                }
                override fun onAnimationCancel(animation: Animator) {
                }
                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }


    /**
     * Derives the layout from the orientation the system delivers, whether the change came from
     * autoSizeIv, backIv or onBackPressed.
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
     * Landscape hides the tabs and pager, lets the player fill the screen and hides the status
     * bar. Portrait restores them with the 16:9 height. Either way, the teacher window is reset to
     * 100×75 dp at the bottom right above bottomRl, which discards any position it was dragged to.
     */
    private fun fullScreen(isFull: Boolean) {
        if (isFull) {
            liveTb.visibility = View.GONE
            liveLine.visibility = View.GONE
            liveVp.visibility = View.GONE
            var lp =
                liveRl?.layoutParams
            lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
            liveRl?.layoutParams = lp
            ImmersionBar.hideStatusBar(window)
            mImmersionBar?.fitsSystemWindows(false)
            mImmersionBar?.init()
        } else {
            liveTb.visibility = View.VISIBLE
            liveLine.visibility = View.VISIBLE
            liveVp.visibility = View.VISIBLE
            var lp =
                liveRl?.layoutParams
            lp?.height = DeviceUtils.getScreenSize(this).x * 9 / 16
            liveRl?.layoutParams = lp
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mImmersionBar?.fitsSystemWindows(true)
            mImmersionBar?.init()
        }

        val params = RelativeLayout.LayoutParams(
            ToolUtils.dip2px(this, 100f),
            ToolUtils.dip2px(this, 75f)
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.ABOVE, R.id.bottomRl)
        // setMargins takes pixels, so these are 20 px, not dp.
        params.setMargins(0, 0, 20, 20)
        teacherRl.layoutParams = params
    }

    /**
     * A file found at filePath is treated as an archive and extracted before playback. Otherwise,
     * the directory that getUnzipDir derives from the path is assumed to hold the extracted
     * lesson, and playback starts directly.
     */
    private fun initPlayer(filePath:String) {
        player = DWReplayPlayer(this)
        runOnUiThread(object :Runnable{
            override fun run() {
                val file = File(filePath)
                var state = false
                if(file.exists()){
                    liveRepTipTv.visibility =View.GONE
                    state =true
                }else{
                    state =false
                }
                if (state) {
                    createUnziper(file,lesperiod,filePath)
                } else {
                    dwLive?.setReplayParams(myDWLiveLocalReplayListener, player, liveDocView, getUnzipDir(file))
                    dwLive?.start(mSurface)
                    initTimer()
                }
            }
        })
    }
    /**
     * Builds the extraction directory next to the file, named from the text before the first dot.
     * For example, /a/b/lesson.v2.zip gives /a/b/lesson, and a name with no dot is used whole.
     */
    fun getUnzipDir(oriFile: File):String{
        val fileName =oriFile.name
        val sb =StringBuilder()
        sb.append(oriFile.parent)
        sb.append("/")
        val index =fileName.indexOf(".")
        if (index == -1){
            sb.append(fileName)
        }else{
            sb.append(fileName.substring(0,index))
        }
        return sb.toString()
    }
    /**
     * Stays null until the TextureView's surface is available.
     */
    var mSurface: Surface? = null
    /**
     * 观看时长
     */
    private var duration =0
    private var skuId =""
    /**
     * Created during activity construction, so it runs on the main thread's looper; UI updates and
     * the counters share that thread.
     */
    private var handler: Handler =object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                3-> {
                    //观看时长
                    duration++
                }
                2-> {
                    //1分钟请求一次
                    addUserCourseActionLog(((player!!.currentPosition / 1000).toInt()).toString(), false)
                    duration = 0
                    sendEmptyMessageDelayed(2, 60*1000)
                }
                1-> {
                    titleAnimatorHide()
                }
            }
        }
    }

    /**
     * Receives the SDK's callbacks for the current lesson. It is passed with every setReplayParams
     * call.
     */
    private var myDWLiveLocalReplayListener = object : DWLiveLocalReplayListener {
        override fun onLogInResult(code: Int, vid: String?) {
        }

        override fun onVideoDurationResult(duration: Int) {
        }

        override fun onVideoStartResult(code: Int, videoWidth: Int, videoHeight: Int) {
            // Only code 0 counts as a successful start. The pending savedSeek is applied here
            // because seeking needs a started video, then the position timer begins.
            if(code ==0){
                if (unZipPow != null && unZipPow!!.isShowing) {
                    unZipPow!!.dismiss()
                }
                liveRepTipTv.visibility =View.GONE
                if(savedSeek >= 0){
                    player?.seekTo(savedSeek)
                    savedSeek = -1
                }
                startTimerTask()
            }
        }

        override fun onGetInavList(pptList: ArrayList<String>?) {
        }

        override fun onGetDocImgList(pptList: ArrayList<String>?) {
        }

        override fun onVideoPlayInfo(duration: Int, buffer: String?, result: Boolean) {
        }

        override fun onBufferStart() {
            liveRepTipTv.visibility =View.VISIBLE
        }

        override fun onBufferEnd() {
            liveRepTipTv.visibility =View.GONE
        }

        override fun onPlayStateChange(playState: Int) {

            when(playState){
                // Each play start sends a log at once and restarts the minute chain and the
                // per-second counter. Stop and finish halt the counter and show the paused state.
                DWLive.STATE_PLAY ->{
                    handler.removeMessages(2)
                    handler.sendEmptyMessage(2)
                    handler.removeCallbacks(runnable)
                    runnable?.let { handler.postDelayed(it, 1000) }
                    startIv.isSelected =true
                    liveRepTipTv.visibility =View.GONE
                }
                DWLive.STATE_STOP ->{
                    handler.removeCallbacks(runnable)
                    handler.removeMessages(3)
                    startIv.isSelected =false
                }
                DWLive.STATE_FINISH->{
                    handler.removeCallbacks(runnable)
                    handler.removeMessages(3)
                    startIv.isSelected =false
                }
            }
        }

    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * Marks the next onScroll as the first one of this touch, so it picks the gesture mode.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        firstScroll = true
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    /**
     * On the first scroll of a touch, a mostly horizontal move selects seeking. A vertical move in
     * the right two fifths selects volume, and one in the left two fifths selects brightness. For
     * example, with a 1000 px wide area, x above 600 is volume and x below 400 is brightness.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        val mOldX = e1!!.x
        val mOldY = e1!!.y
        val y = e2!!.rawY
        val playerWidth = liveDocRl.width
        if (firstScroll) {
            // 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                GESTURE_FLAG = 1//横向移动
            }else{
                if (mOldX > playerWidth * 3.0 / 5) {//右侧
                    GESTURE_FLAG = 2
                }else if (mOldX < playerWidth * 2.0 / 5) {//左侧
                    GESTURE_FLAG = 3
                }
            }
        }
        // Each scroll event moves the preview by a fixed 5 s, whatever the distance. A positive
        // distanceX means the finger moved left, so the preview goes back. The result is clamped
        // to 0..duration; for example, 3000 ms moving back becomes 0. The player seeks only on
        // finger up.
        if (GESTURE_FLAG == 1) {// 如果每次触摸屏幕后第一次scroll是调节进度，那之后的scroll事件都处理进度，直到离开屏幕执行下一次操作
            scrollFlag = true
            var mCurrentTime =seekProgress
            if (distanceX > 0) {
                if(mCurrentTime < 5000){
                    mCurrentTime = 0
                } else {
                    mCurrentTime -= 5000
                }
            } else if(distanceX <= 0){
                if((mCurrentTime) <(player!!.duration-5000)){
                    mCurrentTime +=  5000
                }else{
                    mCurrentTime = player!!.duration
                }
            }
            if (mCurrentTime < 0) {
                mCurrentTime = 0
            }

            replaySeekBar.post(object :Runnable{
                override fun run() {
                       timeTv.setText(TCTimeUtils.formattedTime(mCurrentTime / 1000) + "/" + TCTimeUtils.formattedTime(
                            player!!.duration / 1000
                        ))
                    if(player!!.duration >0){
                        replaySeekBar.progress =(mCurrentTime*100 /player!!.duration).toInt()
                        seekProgress =mCurrentTime
                    }
                }
            })
            scrollLl.visibility = View.VISIBLE
            scrollIv.visibility = View.GONE
            scrollTv.text ="${TCTimeUtils.formattedTime(mCurrentTime / 1000)}/${TCTimeUtils.formattedTime(player!!.duration / 1000)}"
        }else if (GESTURE_FLAG == 2) {
            // 音量调节
            currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            // One volume step is taken per event that moves at least 2 dp vertically; a positive
            // distanceY means the finger moved up, which raises the volume. The shown percentage
            // is the current step over the maximum: for example, 7 of 15 shows 46%.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= ToolUtils.dip2px(this, 2f)) {
                    if (currentVolume < maxVolume) {
                        currentVolume++
                    }
                } else if (distanceY <= -ToolUtils.dip2px(this, 2f)) {
                    if (currentVolume > 0) {
                        currentVolume--
                    }
                }
                var volumePercent =currentVolume*100/maxVolume
                scrollLl.visibility = View.VISIBLE
                scrollIv.visibility = View.VISIBLE
                scrollIv.setImageResource(R.drawable.icon_change_voice)
                scrollTv.text ="$volumePercent%"
                // 设置音量
                audiomanager!!.setStreamVolume(
                    AudioManager.STREAM_MUSIC, currentVolume, 0)
            }
        } else if (GESTURE_FLAG == 3) {
            // The offset is the total vertical travel since the touch began, doubled, over the
            // area's height, added to the baseline and clamped to 0..1. For example, height 600, a
            // 150 px upward drag and baseline 0.5 give 0.5 + 0.5 = 1.0. Only this window's
            // brightness changes.
            var percent = if (liveDocRl.getHeight() == 0) {
                0f
            } else {
                (mOldY - e2.y) * 2 / liveDocRl.getHeight()
            }
            val fGestureValue = mBrightness+ percent
            var mBrightnessData = fGestureValue
            if (mBrightnessData < 0) {
                mBrightnessData = 0f
            } else if (mBrightnessData > 1) {
                mBrightnessData = 1f
            }
            val lpa = window.getAttributes()
            if (null != lpa) {
                lpa.screenBrightness = mBrightnessData
                window.attributes = lpa
            }
            scrollLl.visibility = View.VISIBLE
            scrollIv.visibility = View.VISIBLE
            scrollIv.setImageResource(R.drawable.icon_change_brightness)
            scrollTv.text ="${(mBrightnessData * 100).toInt()}%"
        }
        firstScroll = false// 第一次scroll执行完成，修改标志
        return false
    }

    private val brightness: Float
        private get() {
            // A window value of -1 means no override is set, so the system setting is scaled by
            // brightnessMax instead; for example, 128 of 255 gives about 0.5. If that fails or
            // yields 0 or less, 0.5 is used.
            var nVal: Float =window.attributes.screenBrightness
            if (nVal == -1f) {
                try {
                    val mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                    if (mode <= brightnessMax) {
                        nVal = mode * 1.0f / brightnessMax
                    }
                } catch (e: Exception) {
                }
            }
            if (nVal == -1f || nVal <= 0) {
                nVal = 0.5f
            }
            return nVal
        }

    private val brightnessMax: Int
        private get() {
            // Uses the framework's maximum-brightness integer when the name resolves, otherwise
            // 255.
            var max = 255
            try {
                val system: Resources = Resources.getSystem()
                val resourceId: Int = system.getIdentifier("config_screenBrightnessSettingMaximum",
                    "integer", "android")
                if (resourceId != 0) {
                    max = system.getInteger(resourceId)
                }
            } catch (e: Exception) {
            }
            return max
        }
    /**
     * Restarts the watch-time counters. Any previous runnable and pending log are removed first,
     * so repeated calls from initView, initPlayer, nextVideo and unzip completion leave one chain
     * each: a count now and every second after, and a log after 60 s.
     */
    fun initTimer(){
        handler.removeCallbacks(runnable)
        handler.removeMessages(2)
        runnable =object :Runnable{
            override fun run() {
                handler.sendEmptyMessage(3)
                handler.postDelayed(runnable,1000)
            }
        }
        handler.sendEmptyMessageDelayed(2, 60*1000)
        handler.sendEmptyMessage(3)
        handler.postDelayed(runnable,1000)
    }
    /**
     * 记录用户学习的动作，目前主要记录视频的播放
     */
    private fun addUserCourseActionLog(currentPosition: String,isFinish :Boolean){
        App.instance.daoSession!!.clear()
        val downBeanList: MutableList<DownLoadEntity>? = App.instance.daoSession!!.downLoadEntityDao.queryBuilder()
            .where(DownLoadEntityDao.Properties.SkuId.eq(skuId))
            .where(DownLoadEntityDao.Properties.Lesperiod.eq(lesperiod))
            .where(DownLoadEntityDao.Properties.UserId.eq(if(App.instance.user_2 == null) "" else App.instance.user_2!!.id))
            .build()
            .list()
        if(downBeanList!= null && !downBeanList.isEmpty()){
            for(bean in downBeanList){
                bean.progressPosition =currentPosition.toLong()
                App.instance.daoSession!!.update(bean)
            }
        }

        if(NetUtil.getNetWorkState(this)== -1){
            App.instance.progressDaoSession!!.clear()
            val recordProgressEntityList =App.instance.progressDaoSession!!.recordProgressEntityDao.queryBuilder().where(
                RecordProgressEntityDao.Properties.LesperiodId.eq(lesperiod)
            )
                .where(RecordProgressEntityDao.Properties.UserId.eq(if(App.instance.user_2 == null) "" else App.instance.user_2!!.id))
                .where(RecordProgressEntityDao.Properties.JoinTime.eq(startTime))
                .build()
                .list()

            // A record for this lesson, user and startTime already exists, so the new seconds are
            // added to its total. For example, 120 stored plus 60 counted gives 180.
            if(recordProgressEntityList!= null && !recordProgressEntityList.isEmpty() && recordProgressEntityList!![0]!= null){
                val downBean =recordProgressEntityList[0]
                downBean.videoCoordinate =currentPosition
                downBean.setDuration(downBean.getDuration()+duration)
                downBean.userId =if(App.instance.user_2 == null) "" else App.instance.user_2!!.id
                App.instance.progressDaoSession!!.recordProgressEntityDao.insertOrReplace(downBean)
            }else{
                val downBean = RecordProgressEntity()
                downBean.device="1"
                downBean.duration =duration.toLong()
                downBean.userId =if(App.instance.user_2 == null) "" else App.instance.user_2!!.id
                downBean.joinTime =startTime
                downBean.lesperiodId =lesperiod
                downBean.videoCoordinate =currentPosition
                downBean.videoType ="2"
                App.instance.progressDaoSession!!.recordProgressEntityDao.insert(downBean)
            }
            if (isFinish) finish()
        }else{
            // duration is read here, before the handler resets it, so each request carries only
            // the seconds since the previous log.
            RetrofitFactory.getFactory().createService().addUserCourseActionLog("1",
                duration.toString(),
                startTime,lesperiod,currentPosition,"2"
            )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                        if (isFinish) {
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isFinish) {
                            finish()
                        }
                    }

                    override fun onComplete() {
                    }
                })
        }

    }
    /**
     * Set in initView and again in nextVideo; it links every log of one viewing session.
     */
    private var startTime =""

    /**
     * Loads downloads for this sku and user with State 3 and Type in 1, 2, 4, 5, 6 or 10, groups
     * them by courseId and marks the lesson that equals lesperiod. Groups come out in HashMap
     * order, not query order. The list reaches the fragment only when at least one row matches.
     */
    private fun getList(){
        list.clear()
        var downBeanList: MutableList<DownLoadEntity>? =App.instance.daoSession?.downLoadEntityDao?.queryBuilder()
            ?.whereOr(DownLoadEntityDao.Properties.Type.eq(1), DownLoadEntityDao.Properties.Type.eq(2),DownLoadEntityDao.Properties.Type.eq(4),DownLoadEntityDao.Properties.Type.eq(5),DownLoadEntityDao.Properties.Type.eq(6),DownLoadEntityDao.Properties.Type.eq(10))
            ?.where(DownLoadEntityDao.Properties.State.eq(3),DownLoadEntityDao.Properties.SkuId.eq(skuId),DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id))
            ?.build()
            ?.list()
        if(downBeanList!= null && !downBeanList.isEmpty()){
            val groupMap =HashMap<String,ArrayList<MyCourseLessonBean>>()
            for(fileInfo in downBeanList){
                var fileInfoList =groupMap[fileInfo.courseId]
                if(fileInfoList== null){
                    fileInfoList =ArrayList()
                    fileInfoList.add(MyCourseLessonBean(fileInfo.lesperiod == lesperiod,fileInfo))
                    groupMap[fileInfo.courseId] =fileInfoList
                }else{
                    fileInfoList.add(MyCourseLessonBean(fileInfo.lesperiod == lesperiod,fileInfo))
                }
            }
            val set = groupMap.entries
            set.forEach {
                list.add(MyCourseBean(false,false,it.value))
            }
            liveClassFragment?.setList(list)
        }
    }
    /**
     * Logs the current lesson before courseId, lesperiod and startTime change, so that progress is
     * filed under the old lesson and session. It then stops the SDK, loads the new lesson's saved
     * position and starts it the same way initPlayer does.
     */
    fun nextVideo(filePath: String,courseId :String,lesperiod :String){
        handler.removeMessages(2)
        addUserCourseActionLog(((player!!.currentPosition / 1000).toInt()).toString(), false)
        startTime = System.currentTimeMillis().toString()
        handler.removeMessages(3)
        handler.removeCallbacks(runnable)
        duration = 0
        this.courseId =courseId
        this.lesperiod =lesperiod
        dwLive?.stop()
        App.instance.daoSession!!.clear()
        var downBeanList =App.instance.daoSession!!.downLoadEntityDao.queryBuilder()
            .where(DownLoadEntityDao.Properties.SkuId.eq(skuId))
            .where(DownLoadEntityDao.Properties.Lesperiod.eq(lesperiod))
            .where(DownLoadEntityDao.Properties.UserId.eq(if(App.instance.user_2 == null) "" else App.instance.user_2!!.id))
            .build()
            .list()
        if(downBeanList!= null&& !downBeanList.isEmpty()&& downBeanList[0]!= null&& downBeanList[0].progressPosition!= null){
            seekProgress = downBeanList[0].progressPosition!!*1000
            savedSeek = seekProgress
        }
        val file = File(filePath)
        var state = false
        if(file.exists()){
            state =true
        }else{
            state =false
        }
        if (state) {
            createUnziper(file,lesperiod,filePath)
        } else {
            dwLive?.setReplayParams(myDWLiveLocalReplayListener, player, liveDocView, getUnzipDir(file))
            dwLive?.start(mSurface)
            initTimer()
        }
    }

    /**
     * Shows the popup, extracts downloadFile into the directory from getUnzipDir and reports
     * progress as a percentage. On completion it starts the SDK on that directory and restarts the
     * counters. On failure only a toast is shown, and the popup is not dismissed here.
     */
    fun createUnziper(downloadFile: File, lesperiod :String, filePath :String) {
        if (unZipPow != null) {
            unZipPow!!.show(allLl)
        }
        val dir:String =getUnzipDir(downloadFile)
        val unZiper = UnZiper(object : UnZiper.UnZipListener {
            override fun onremove(file: File) {
                if (file!= null&& file.exists()){
                    FileUtils.deleteQuietly(file)
                }
            }

            override fun onPercentage(percentage: Int) {
                if (unZipPow != null) {
                    unZipPow!!.setText("播放准备中，$percentage%")
                }
            }

            override fun onRunFailed(msg: String) {
                ToastUtils.serializationToast(this@RePlayLocalActivity, "加载此课程出错")
            }

            override fun onComplete() {
                if (unZipPow != null) {
                    unZipPow!!.dismiss()
                }
                liveRepTipTv.setVisibility(View.GONE)
                dwLive?.setReplayParams(myDWLiveLocalReplayListener, player, liveDocView, getUnzipDir(downloadFile))
                dwLive?.start(mSurface)
                initTimer()
            }

            override fun onStart() {
                if (unZipPow != null) {
                    unZipPow!!.setText("播放准备中，0%")
                }
            }

            override fun onRegetList() {
            }
        }, downloadFile, dir)
        unZiper.unZipFile()
    }
    /**
     * The right button logs progress through finishActivity, which then closes the activity; the
     * left button only closes the dialog.
     */
    fun showExitPop(title: String,isAlone :Boolean) {
        exitPopWindow = ChooseNormalWindow(this, title, "取消", ContextCompat.getColor(this,R.color.color_666666), "确定", ContextCompat.getColor(this,R.color.color_FF4E00),isAlone, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.leftTv -> {
                        exitPopWindow?.dismiss()
                    }
                    R.id.rightTv -> {
                        finishActivity()
                    }
                }
            }
        })
        exitPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }
    /**
     * Mirrors backIv: landscape returns to portrait, portrait asks before leaving.
     */
    override fun onBackPressed() {
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            autoSizeIv.setImageResource(R.drawable.icon_video_enlarge)
            speedTv.visibility = View.GONE
        }else{
            showExitPop("您确认结束观看吗？",false)
        }
    }
    private var exitPopWindow: ChooseNormalWindow?= null
    /**
     * The progress call finishes the activity once it gets a result, or once it is saved offline.
     */
    fun finishActivity(){
        addUserCourseActionLog(((player!!.currentPosition / 1000).toInt()).toString(), true)
    }

    /**
     * Resumes the player that onPause paused; if the bar is at max, playback restarts from the
     * beginning through the SDK.
     */
    override fun onResume() {
        super.onResume()
        if(player!= null){
            if(replaySeekBar.progress == replaySeekBar.max){
                player!!.seekTo(0)
                dwLive?.start(mSurface)
            }else{
                player!!.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    /**
     * Stops the polling task and its thread and clears all handler messages. Open popups are
     * dismissed so no window outlives the activity. Then the SDK is stopped and the surface
     * released before super.onDestroy.
     */
    override fun onDestroy() {
        stopTimerTask()
        timer.cancel()
        runnable?.let{
            handler.removeCallbacks(runnable)
            handler.removeMessages(1)
            handler.removeMessages(2)
            handler.removeMessages(3)
        }
        if(speedWindow!= null && speedWindow!!.isShowing){
            speedWindow?.dismiss()
        }
        if(exitPopWindow!= null && exitPopWindow!!.isShowing){
            exitPopWindow?.dismiss()
        }
        dwLive?.stop()
        mSurface?.release()
        super.onDestroy()
    }
}
