/*
 * Runs a timed, recorded homework session: it fetches the homework's topics, shows one page per
 * topic, plays each topic's reference audio and records the user's answer. Pressing start asks for
 * storage and recording permissions. Once the start request returns a user homework id, a Handler
 * runs a 3-second countdown and then a countdown of the topic's read time while the recorder runs.
 * Each finished recording is uploaded with an OSS token, and the resulting URL is submitted for
 * the current topic before the screen moves to the next one. After the last topic, it opens the
 * preview screen. fragmentPosition is the shared cursor into the parallel topic and page lists,
 * and every callback acts on whatever topic it points at when it runs. EventBus events from other
 * screens reset the session, close it, or start and stop the reference audio.
 */
package com.bridalor.ykxtapp.activitys.task

import android.Manifest
import android.content.Context
import android.media.AudioFormat
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import vellador.zhixing.com.vellador.adapter.TaskFragmentAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.BaseActivity
import com.bridalor.ykxtapp.activitys.OssTokenObserver
import com.bridalor.ykxtapp.activitys.OssUploadScreen
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespStartHomeWorkBean
import com.bridalor.ykxtapp.entity.RespTaskDetailBean
import com.bridalor.ykxtapp.entity.RespTaskDetailBean.Data.HomeworkTopic
import com.bridalor.ykxtapp.entity.SoundBean
import com.bridalor.ykxtapp.event.FinishTaskEvent
import com.bridalor.ykxtapp.event.ResetTaskEvent
import com.bridalor.ykxtapp.event.TeacherAudioStartEvent
import com.bridalor.ykxtapp.event.TeacherAudioStopEvent
import com.bridalor.ykxtapp.fragments.TaskItemFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_do_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the OssUploadScreen that receives upload credentials, so upload requests are handed
 * back to this activity.
 */
class DoTaskActivity : BaseActivity(), OssUploadScreen {

    /**
     * The countdown handler sets this to 2 when recording actually begins.
     */
    var startState = 0//0为请开始测试，1开始录制
    /**
     * Exposed as a plain field and filled by ARouter.inject in initView, before getDetail reads
     * it.
     */
    @JvmField
    var homeworkId = ""//作业id
    /**
     * Set only by a successful startHomework; it is sent with every topic submission and passed to
     * the preview screen.
     */
    var homeworkUserId = ""//用户作业id

    private var nextCheck = false
    /**
     * Index of the current topic. It always indexes taskDetailBeanList and fragmentList together,
     * because both lists are filled in the same topic order.
     */
    private var fragmentPosition = 0
    private var recordManager: RecordManager? = null
    override var customeDialog: CustomWaitDialog? = null
    private var loadingDialog: CustomWaitDialog? = null
    private var soundAdapter: BaseRecyclerAdapter<SoundBean>? = null
    private var fragmentList = ArrayList<Fragment>()
    private var taskDetailBeanList = ArrayList<HomeworkTopic>()
    /**
     * Remaining recording seconds for the current topic, loaded from its readTime and decremented
     * by handler message 2.
     */
    private var endTimers: Long = 0
    /**
     * Seconds left in the pre-recording countdown driven by handler message 1; it is restored to 3
     * each time recording starts.
     */
    private var endTime = 3
    private var videoUrl = ""
    /**
     * Path of the last finished recording. It stays set until a submission succeeds, so "next" can
     * upload it again without re-recording.
     */
    private var videoPath = ""
    /**
     * Ten volume cells shown in soundRv; the volume listener lights a prefix of them.
     */
    private var soundList: MutableList<SoundBean> = ArrayList()
    private var mVodPlayer: TXVodPlayer? = null//视频播放器

    override fun onCreate(savedInstanceState: Bundle?) {
        // The topic pages are built from the detail initData fetches again, so a rebuilt screen
        // restores none of them.
        super.onCreate(null)
    }

    override fun getContentView(): Int {
        return R.layout.activity_do_task
    }

    /**
     * EventBus registration here is paired with unregister in onDestroy.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        initVodPlayer(this)
        customeDialog = CustomWaitDialog(this, false)
        loadingDialog = CustomWaitDialog(this, true)
        // Recordings are written as MP3 at 16000 Hz with 8-bit PCM encoding into the app directory
        // returned by ToolUtils.getDir. The trailing slash lets the recorder append file names
        // directly.
        recordManager = RecordManager.getInstance()
        recordManager?.init(App.Companion.getInstance(), false)
        val recordDir =
            ToolUtils.getDir(this).absolutePath + "/"

        recordManager?.changeRecordDir(recordDir)
        recordManager?.changeFormat(RecordConfig.RecordFormat.MP3)
        recordManager?.changeRecordConfig(recordManager?.getRecordConfig()!!.setSampleRate(16000))
        recordManager?.changeRecordConfig(
            recordManager?.getRecordConfig()!!.setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT)
        )
        // Exactly ten cells, matching the ten volume bands handled by the sound-size listener.
        for (i in 0..9) {
            soundList.add(SoundBean(false))
        }
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        soundRv.layoutManager = linearLayoutManager
        soundAdapter =
            object : BaseRecyclerAdapter<SoundBean>(soundList, R.layout.item_sound, null) {
                // A lit cell gets the orange ellipse background and an unlit one gets the grey
                // background.
                override fun onBindViewHolder(holder: SmartViewHolder?, model: SoundBean, position: Int) {
                    if (model.isCheck)
                        holder?.findViewById<View>(R.id.itemView)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f6ae53_3dp)
                    else
                        holder?.findViewById<View>(R.id.itemView)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_d0d0d0_3dp)
                }
            }

        soundRv.adapter = soundAdapter
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        startTv.setOnClickListener(this)
        nextTv.setOnClickListener(this)
        recordManager?.setRecordStateListener(RecordStateCallback())
        recordManager?.setRecordResultListener(object : RecordResultListener {
            // Fires after recorder.stop(), whether the countdown ran out or the user pressed next.
            // The file is remembered for retries and then sent into the upload chain. Nothing is
            // uploaded once the activity is finishing.
            override fun onResult(result: File?) {
                if (result != null) {
                    if (isFinishing) {
                        return
                    }
                    videoPath = result.absolutePath
                    ossTokenGet(result.absolutePath)
                }
            }
        })
        recordManager?.setRecordSoundSizeListener(object : RecordSoundSizeListener {
            // Maps volume to a count of lit cells in bands of ten: at most 0 lights none, 1–10
            // lights one, 35 lights four, 81–90 lights nine, and anything above 90 lights all ten.
            // All cells are cleared first, so a quieter reading turns cells off again.
            override fun onSoundSize(soundSize: Int) {
                // 按音量大小点亮对应数量的音量格
                for (i in soundList) { i.isCheck = false }
                if (soundSize <= 0) {
                    for (i in soundList) { i.isCheck = false }
                } else if (1 <= soundSize && 10 >= soundSize) {
                    soundList[0].isCheck = true
                } else if (11 <= soundSize && 20 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                } else if (21 <= soundSize && 30 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                    soundList[2].isCheck = true
                } else if (31 <= soundSize && 40 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                    soundList[2].isCheck = true
                    soundList[3].isCheck = true
                } else if (41 <= soundSize && 50 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                    soundList[2].isCheck = true
                    soundList[3].isCheck = true
                    soundList[4].isCheck = true
                } else if (51 <= soundSize && 60 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                    soundList[2].isCheck = true
                    soundList[3].isCheck = true
                    soundList[4].isCheck = true
                    soundList[5].isCheck = true
                } else if (61 <= soundSize && 70 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                    soundList[2].isCheck = true
                    soundList[3].isCheck = true
                    soundList[4].isCheck = true
                    soundList[5].isCheck = true
                    soundList[6].isCheck = true
                } else if (71 <= soundSize && 80 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                    soundList[2].isCheck = true
                    soundList[3].isCheck = true
                    soundList[4].isCheck = true
                    soundList[5].isCheck = true
                    soundList[6].isCheck = true
                    soundList[7].isCheck = true
                } else if (81 <= soundSize && 90 >= soundSize) {
                    soundList[0].isCheck = true
                    soundList[1].isCheck = true
                    soundList[2].isCheck = true
                    soundList[3].isCheck = true
                    soundList[4].isCheck = true
                    soundList[5].isCheck = true
                    soundList[6].isCheck = true
                    soundList[7].isCheck = true
                    soundList[8].isCheck = true
                } else if (soundSize>90) {
                    for (i in soundList) { i.isCheck=true }
                }
                soundAdapter?.refresh(soundList)
            }
        })
        recordManager?.setRecordDataListener(RecordDataCallback())
    }

    /**
     * The topic request and the permission request start together. Only the granted path runs
     * PermissionGrantedRunnable, and it is posted to the UI thread.
     */
    override fun initData() {
        getDetail()
        MPermissionUtils.requestPermissionsResult(this, 19,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            object : MPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    this@DoTaskActivity.runOnUiThread(PermissionGrantedRunnable())
                }

                override fun onPermissionDenied() {
                    MPermissionUtils.showTipsDialog(this@DoTaskActivity, "读写手机存储、录音")
                }
            })
    }

    /**
     * Taps that ButtonUtils reports as a fast double click are dropped before any action runs.
     */
    override fun onClick(v: View) { //是否快速点击事件
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.backIv -> {
                finishActivity()
            }
            R.id.startTv -> {
                // Starting goes through the same permission request as initData, and
                // PermissionRequestListener handles the result.
                MPermissionUtils.requestPermissionsResult(this, 19,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    PermissionRequestListener(this@DoTaskActivity))
            }
            R.id.nextTv -> {
                // Stops the read-time countdown so it cannot call recorder.stop() again while the
                // answer is being handled.
                mHandler?.removeMessages(2)
                // There are three cases. If the current topic has no answer, it is recorded or
                // uploaded. If it has an answer and is not the last topic, the screen advances. If
                // it has an answer and is the last topic, the preview opens.
                if (taskDetailBeanList[fragmentPosition].userAudioUrl.isNullOrBlank() || fragmentPosition != taskDetailBeanList.size - 1) {
                    if (taskDetailBeanList[fragmentPosition].userAudioUrl.isNullOrBlank()) {
                        nextCheck = true
                        //结束录制
                        if (recordManager!!.state== RecordHelper.RecordState.RECORDING){
                            recordManager?.stop()
                        }else{
                            ossTokenGet(videoPath)
                        }
                    } else {
                        setInitFinishData(false)
                    }
                } else {
                    //结束
                    mVodPlayer?.pause()
                    ARouter.getInstance().build("/app/task/TaskPreViewActivity")
                        .withString("homeworkUserId", homeworkUserId!!)
                        .withParcelableArrayList("taskDetailBeanList", taskDetailBeanList)
                        .navigation()
                }
            }
        }
    }
    /**
     * 获取作业详情
     */
    private fun getDetail() {
        // The wait dialog is dismissed on every response path, including onFail.
        customeDialog?.show()
        RetrofitFactory.getFactory()
            .createService()
            .getHomeworkDetail(homeworkId)
            .compose(this.bindToLifecycle<RespTaskDetailBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespTaskDetailBean?>(this) {
                override fun onSuccess(data: RespTaskDetailBean?) {
                    if (data != null) {
                        if (data.code == 0) {
                            // A response with no topics leaves the screen unchanged. Otherwise the
                            // topic list is replaced and one TaskItemFragment is created per
                            // topic, given the topic and its index.
                            if (!data.data.homeworkTopics.isNullOrEmpty()) {
                                taskDetailBeanList.clear()
                                taskDetailBeanList.addAll(data.data.homeworkTopics!!)
                                for (i in 0 until data.data.homeworkTopics.size) {
                                    fragmentList.add(
                                        TaskItemFragment().newInstance(
                                            data.data.homeworkTopics[i],
                                            i
                                        )
                                    )
                                }
                                taskVp.adapter =
                                    TaskFragmentAdapter(
                                        supportFragmentManager!!, fragmentList, data.data.homeworkTopics
                                    )
                                // Passing true keeps position 0 and only loads the first topic's
                                // timer and reference audio.
                                setInitFinishData(true)
                            }
                        } else {
                            if (data != null && data.message != null && data.code != 0) {
                                toast(data.message!!)
                            }
                        }
                    }
                    customeDialog?.dismiss()
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * 获取oss token
     */
    private fun ossTokenGet(filePath: String) {
        // Cancels any running read-time countdown, then re-enables the current page's
        // reference-audio control, which was disabled when recording started.
        mHandler?.removeMessages(2)
        (fragmentList[fragmentPosition] as TaskItemFragment).teacherAudioIvIsEnable(true)
        // finishActivity nulls customeDialog, so an upload requested after exit stops here.
        if (customeDialog == null)
            return
        customeDialog?.show()
        // The token observer is given the recording path and this screen as its OssUploadScreen,
        // which is the uploadPhoto implementation below.
        RetrofitFactory.getFactory()
            .createService()
            .ossTokenGet("0")
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OssTokenObserver(this, filePath, this))
    }

    /**
     * 提交作业
     */
    public fun submitHomeworkTopic(audioUrl: String) {
        // The topic id is read from fragmentPosition when the request is built, and the success
        // handler reads it again when the response arrives. Both reads assume the position has not
        // moved in between.
        RetrofitFactory.getFactory()
            .createService()
            .submitHomeworkTopic(
                taskDetailBeanList[fragmentPosition].id,
                homeworkUserId, audioUrl
            )
            .compose(this.bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo?>(this) {
                override fun onSuccess(data: RespBaseInfo?) {
                    if (data != null) {
                        if (data.code == 0) {
                            // The stored URL marks the topic as answered, which is how the
                            // next-button logic decides it may advance. Clearing videoPath stops
                            // the same file from being uploaded again.
                            taskDetailBeanList[fragmentPosition].userAudioUrl = audioUrl
                            videoPath = ""
                            toast("保存成功")
                            startState=0
                            setInitFinishData(false)
                        } else {
                            if (data != null && (data.message != null) && !data!!.message!!.isBlank()) {
                                toast(data.message!!)
                            }
                        }
                    }
                    customeDialog?.dismiss()
                }

                override fun onFail(e: ApiException?) {
                    toast("上传音频失败")
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * 开始作业
     */
    public fun startHomework() {
        RetrofitFactory.getFactory()
            .createService()
            .startHomework(homeworkId)
            .compose(this.bindToLifecycle<RespStartHomeWorkBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStartHomeWorkBean?>(this) {
                override fun onSuccess(data: RespStartHomeWorkBean?) {
                    // Only a zero code with a non-blank id starts recording. Every other response
                    // just shows the server message, if there is one.
                    if (data != null && data.code != null && data.code==0 && data.data!=null) {
                        if ( !data.data!!.id.isNullOrBlank()) {
                            // Reference audio is stopped and its control disabled so it cannot
                            // play into the recording. Message 1 then starts the 3-second
                            // countdown.
                            mVodPlayer?.pause()
                            teacherAudioFinish()
                            (fragmentList[fragmentPosition] as TaskItemFragment).teacherAudioIvIsEnable(false)
                            homeworkUserId = data.data!!.id!!
                            readLl.visibility = View.GONE
                            startTv.visibility = View.VISIBLE
                            mHandler.sendEmptyMessage(1)
                            startState = 1
                            return
                        }
                    }
                    if (data != null) {
                        if ( (data.message != null) && !data!!.message!!.isBlank()) {
                            toast(data.message!!)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    override fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String,bucketName:String) {
        // The single-thread executor runs uploads off the main thread, one at a time, in the order
        // they are requested.
        mSingleThreadService.execute(UploadPhotoTask(
                this, AccessKeyId, AccessKeySecret, SecurityToken,bucketName, filePath
            ))
    }

    /**
     * Creates the player only once and binds it to videoPlayer. Render mode and hardware decoding
     * come from the shared player configuration.
     */
    private fun initVodPlayer(context: Context) {
        if (mVodPlayer != null) {
            return
        }
        mVodPlayer = TXVodPlayer(context)
        val config = SuperPlayerGlobalConfig.getInstance()
        mVodPlayer!!.setPlayerView(videoPlayer)
        mVodPlayer!!.setRenderMode(config.renderMode)
        mVodPlayer!!.setVodListener(vodListener)
        mVodPlayer!!.enableHardwareDecode(config.enableHWAcceleration)
    }

    /**
     * Forwarding to MPermissionUtils is what lets the listeners passed to requestPermissionsResult
     * receive the outcome.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setRedLine() {

    }

    /**
     * With isOne true, the current topic is only reloaded; this is used for first load and reset.
     * With false, the screen moves to the next topic, or opens the preview when the current topic
     * is the last one.
     */
    private fun setInitFinishData(isOne: Boolean) {
        if (mVodPlayer != null) {
            mVodPlayer!!.pause()
        }
        if (!isOne) {
            if (fragmentPosition == taskDetailBeanList.size - 1) {
                mHandler.removeMessages(1)
                mHandler.removeMessages(2)
                ARouter.getInstance().build("/app/task/TaskPreViewActivity")
                    .withString("homeworkUserId", homeworkUserId!!)
                    .withParcelableArrayList("taskDetailBeanList", taskDetailBeanList)
                    .navigation()
                return
            } else {
                if (fragmentPosition < taskDetailBeanList.size) {
                    fragmentPosition++
                }
            }
        }
        taskVp.setCurrentItem(fragmentPosition)
        // readTime is parsed as a decimal and truncated to whole seconds, so "12.5" gives a
        // 12-second answer window.
        endTimers = taskDetailBeanList.get(fragmentPosition).readTime!!.toDouble().toLong()
        if (mVodPlayer != null) {
            // Auto-play is off, so startPlay only loads the topic's reference audio.
            // onTeacherAudioStartEvent later turns auto-play on and resumes it.
            mVodPlayer!!.setAutoPlay(false)
        }
        if (mVodPlayer != null) {
            mVodPlayer!!.startPlay(taskDetailBeanList.get(fragmentPosition).audioUrl)
        }
        // The last topic's button reads "上传" instead of "下一题".
        if (fragmentPosition == taskDetailBeanList.size - 1) {
            nextTv.setText("上传")
        } else {
            nextTv.setText("下一题")
        }
        // When advancing, the start button is restored to its initial label and colour for the new
        // topic.
        if (!isOne) {
            readLl.visibility = View.GONE
            startTv.visibility = View.VISIBLE
            startTv.setText("开始测试")
            startTv.setBackgroundResource(R.drawable.shape_ellipse_solid_fe6555_23dp)
            taskVp.setCurrentItem(fragmentPosition)
        }
    }

    /**
     * Created during construction, so its messages run on the main thread and can update views
     * directly.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage( msg: Message) {
            when (msg.what) {
                // Message 2 ticks once per second. For readTime 30, the first tick runs at once
                // and shows 29, the display reaches 0 after 29 more seconds, and the next tick
                // stops the recorder, giving about 30 seconds.
                2 -> {
                    if (endTimers > 0) {
                        endTimers--
                        endTimeTv.text = TimeUtil.getFormatTime(endTimers * 1000)
                        sendEmptyMessageDelayed(2, 1000)
                    } else {
                        recordManager?.stop()
                    }
                }
                // Message 1 shows "3s", "2s" and "1s" one second apart. On the following tick it
                // resets endTime, shows the reading panel, starts message 2 and starts the
                // recorder.
                1 -> {
                    if (endTime > 0) {
                        startTv.text = endTime.toString() + "s"
                        startTv.setBackgroundResource(R.drawable.shape_ellipse_solid_fbb2a0_23dp)
                        sendEmptyMessageDelayed(1, 1000)
                        endTime--
                    } else if (endTime == 0) {
                        startState = 2
                        endTime = 3
                        startTv.visibility = View.GONE
                        readLl.visibility = View.VISIBLE
                        sendEmptyMessage(2)
                        recordManager?.start()
                        Log.e("AA", "=============================开始录音")
                    }
                }
            }
        }
    }

    private val vodListener: ITXVodPlayListener = object : ITXVodPlayListener {
        // Events 2013, 2005 and 2006, and the four listed negative codes, close the loading
        // dialog. Event 2006 and those four codes also end the page's reference-audio state.
        override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
            if (event == 2013) {
                if (loadingDialog != null)
                    loadingDialog!!.dismiss()
            } else if (event == 2003) {

            } else if (event == 2006) {
                if (loadingDialog != null)
                    loadingDialog!!.dismiss()
                teacherAudioFinish()
            } else if (event == 2005) {
                if (param != null) {
                    if (loadingDialog != null)
                        loadingDialog!!.dismiss()
                    // Progress arrives in milliseconds and is passed to the page in whole seconds,
                    // so 4500 ms becomes 4.
                    val progress = param.getInt("EVT_PLAY_PROGRESS_MS") //进度
                    val duration = param.getInt("EVT_PLAY_DURATION_MS")//总时长
                    (fragmentList[fragmentPosition] as TaskItemFragment).setRedData(progress.toLong() / 1000)
                }
            } else if (event == -2310 || event == -2311 || event == -2305 || event == -2301) {
                if (loadingDialog != null)
                    loadingDialog!!.dismiss()
                teacherAudioFinish()
            }

            // Any other negative event stops playback and clears the picture, then ends the
            // reference-audio state on the current page.
            if ((event < 0) && event != -2310 && event != -2305 && event != -2311 && event != -2301) {

                if (loadingDialog != null)
                    loadingDialog!!.dismiss()
                if (mVodPlayer != null) {
                    mVodPlayer!!.stopPlay(true)
                    teacherAudioFinish()
                }
            }
        }

        override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
        }
    }

    /**
     * Always acts on the page at the current fragmentPosition.
     */
    private fun teacherAudioFinish() {
        (fragmentList[fragmentPosition] as TaskItemFragment).finishTeacherAudio()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetTaskEvent(bean: ResetTaskEvent) {
        for (i in taskDetailBeanList){
            i.userAudioUrl=""
            i.teacherAudioStatus=0
            i.userAudioStatus=0
        }
        homeworkUserId=""
        fragmentPosition = 0
        startState = 0//0为请开始测试，1开始录制
        endTime = 3
        startTv.visibility = View.VISIBLE
        readLl.visibility = View.GONE
        startTv.setText("开始测试")
        (fragmentList[fragmentPosition] as TaskItemFragment).teacherAudioIvIsEnable(true)
        startTv.setBackgroundResource(R.drawable.shape_ellipse_solid_fe6555_23dp)
        // true keeps position 0 and reloads that topic's timer and reference audio without
        // advancing.
        setInitFinishData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTaskEvent(bean: FinishTaskEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherAudioStartEvent(bean: TeacherAudioStartEvent) {
        if (loadingDialog != null)
            loadingDialog!!.show()
        if(mVodPlayer!=null){
            mVodPlayer!!.setAutoPlay(true)
        }
        if (mVodPlayer != null) {
            mVodPlayer!!.resume()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherAudioStopEvent(bean: TeacherAudioStopEvent) {
        mVodPlayer?.pause()
    }

    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     *  退出
     */
    private fun finishActivity(){
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        customeDialog = null
        // The recorder is stopped and detached from its result listener before it is dropped, and
        // both countdown messages are removed. This way no queued tick can restart or stop
        // recording after exit.
        recordManager?.stop()
        recordManager?.setRecordResultListener(null)
        recordManager=null
        mHandler.removeMessages(1)
        mHandler.removeMessages(2)
        if (mVodPlayer != null) {
            mVodPlayer!!.setVodListener(null)
            mVodPlayer!!.pause()
            mVodPlayer!!.stopPlay(true) // true是清除画面
            mVodPlayer = null
        }
        finish()
    }

    override fun onBackPressed() {
        finishActivity()
    }

    override fun onDestroy() {
        finishActivity()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
