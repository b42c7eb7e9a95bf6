/*
 * Shows one student's homework record and lets the viewer mark it as collected, rate it with stars
 * and play its audio with the current reading position highlighted. initView injects the route ids
 * and sets up the player, dialogs, frame animations and list. initData calls getDetail, which
 * fills the collect and rating views and splits each topic's content and pinyin into TaskBean
 * cells before refreshing the adapter. While audio plays, vodListener passes elapsed whole seconds
 * to setRedData, which marks isRed cells on rows whose topicAudioUrl equals audioUrl. End and
 * error events call finishPlay, and finishActivity releases the player when leaving by the back
 * button, back press or onDestroy.
 */
package com.bridalor.ykxtapp.activitys.task

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.BaseActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.TaskRecyclerAdapter
import com.bridalor.ykxtapp.entity.BaseResp
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean
import com.bridalor.ykxtapp.entity.TaskBean
import com.bridalor.ykxtapp.event.TeacherAudioStartEvent
import com.bridalor.ykxtapp.event.TeacherAudioStopEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.ChooseCommentTaskWindow
import com.bridalor.ykxtapp.views.GridAllDividerDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_task_correct.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskCorrectActivity : BaseActivity() {

    private var customeDialog: CustomWaitDialog? = null
    var gridAllDividerDecoration: GridAllDividerDecoration? = null
    /**
     * Player events dismiss this dialog once playback is prepared, on each progress tick, at the
     * end of playback and on errors.
     */
    var loadingDialog: CustomWaitDialog? = null
    /**
     * Last whole second passed to setRedData. Progress events arrive more often than once a
     * second, so this skips repeat work: 3400 ms and 3900 ms both give 3, and only the first one
     * recalculates.
     */
    private var mReadTime: Long = 0
    private var previewAdapter: TaskRecyclerAdapter<RespTaskTeacherDetailBean.Data.HomeworkUser>? = null
    var previewLinearLayoutManager: LinearLayoutManager? = null
    var changePopWindow: ChooseCommentTaskWindow? = null
    /**
     * Star rating loaded by getDetail, 0 when the server sends none. A value above 0 shows the
     * rated state, and it is the initial value of the rating window.
     */
    var starBarMum = 0
    /**
     * The same list instance is given to the adapter in initView. getDetail clears and refills it,
     * and setRedData and finishPlay change its items before notifying the adapter.
     */
    var taskDetailBeanList: ArrayList<RespTaskTeacherDetailBean.Data.HomeworkUser> = arrayListOf()
    @JvmField
    @Autowired
    var homeworkUserId = ""
    @JvmField
    @Autowired
    var homeworkId = ""
    /**
     * 1 shows the not-collected label and icon, and any other value shows the collected state.
     * onClick switches between 1 and 2.
     */
    private var isCollect = 1
    /**
     * Compared with each item's topicAudioUrl in setRedData to find the row whose audio is
     * playing.
     */
    var audioUrl = ""
    /**
     * Each animation gets two drawable frames of 500 ms in initView.
     */
    var mProgressDrawable: AnimationDrawable = AnimationDrawable()
    var mProgressDrawable1: AnimationDrawable = AnimationDrawable()
    var mProgressDrawable2: AnimationDrawable = AnimationDrawable()
    /**
     * Created once in initVodPlayer and set to null in finishActivity. The event handlers use ?.
     * so they do nothing after release.
     */
    var mVodPlayer: TXVodPlayer? = null
    private val vodListener: ITXVodPlayListener = object : ITXVodPlayListener {
        override fun onPlayEvent(txVodPlayer: TXVodPlayer?, event: Int, param: Bundle?) {
            when (event) {
                2013 -> {//点播准备完成
                    loadingDialog?.dismiss()
                }
                2003 -> {
                }
                2006 -> {//视频播放结束
                    finishPlay()
                    loadingDialog?.dismiss()
                }
                2005 -> {//视频播放进度
                    if (param != null) {
                        loadingDialog?.dismiss()
                        // Progress comes in milliseconds, and integer division truncates it, so
                        // 7999 ms counts as second 7.
                        val progress: Int = param.getInt("EVT_PLAY_PROGRESS_MS")
                        val duration: Int = param.getInt("EVT_PLAY_DURATION_MS")
                        if (mReadTime != (progress / 1000).toLong()) {
                            mReadTime = (progress / 1000).toLong()
                            setRedData((progress / 1000).toLong())
                        }
                    }
                }
                -2310, -2311, -2305, -2301 -> {
                    loadingDialog?.dismiss()
                    finishPlay()
                }
            }
            // Any other negative event stops playback and clears the last frame. The list reset
            // here happens only while a player exists.
            if (event < 0 && event != -2310 && event != -2305 && event != -2311 && event != -2301) {
                loadingDialog?.dismiss()
                if (mVodPlayer != null) {
                    mVodPlayer!!.stopPlay(true)
                    finishPlay()
                }
            }
        }

        override fun onNetStatus(p0: TXVodPlayer?, p1: Bundle?) {}
    }

    override fun getContentView(): Int {
        return R.layout.activity_task_correct
    }

    override fun initView() {
        // Fills homeworkUserId and homeworkId from the route extras. Every request in this class
        // sends homeworkUserId.
        ARouter.getInstance().inject(this)
        // Creates the player and binds it to the videoPlayer view of the layout.
        initVodPlayer(this)
        customeDialog = CustomWaitDialog(this,false)
        loadingDialog = CustomWaitDialog(this,true)
        gridAllDividerDecoration = GridAllDividerDecoration(this)
        // Each animation alternates its two frames at 500 ms. The !! throws if a drawable cannot
        // be loaded.
        intArrayOf(R.drawable.icon_audio_start_one, R.drawable.icon_audio_start_two).forEach {
            mProgressDrawable.addFrame(ContextCompat.getDrawable(this, it)!!, 500)
        }
        intArrayOf(R.drawable.icon_student_start_one, R.drawable.icon_student_start_two).forEach {
            mProgressDrawable1.addFrame(ContextCompat.getDrawable(this, it)!!, 500)
        }
        intArrayOf(R.drawable.icon_teacher_start_one, R.drawable.icon_teacher_start_two).forEach {
            mProgressDrawable2.addFrame(ContextCompat.getDrawable(this, it)!!, 500)
        }
        previewLinearLayoutManager = LinearLayoutManager(this)
        previewRv.layoutManager = previewLinearLayoutManager

        // The adapter receives taskDetailBeanList itself, so later in-place changes to that list
        // reach it through refresh and notify calls.
        previewAdapter = CorrectTaskAdapter(this, taskDetailBeanList, R.layout.item_task_correct, null)
        previewRv.adapter = previewAdapter

    }

    override fun initListener() {
        backIv.setOnClickListener(this)

        collectLl.setOnClickListener(this)

        commentLl.setOnClickListener(this)
    }

    override fun initData() {
        getDetail()
    }

    override fun onClick(p0: View) {
        // Taps that come too close together are dropped, so one gesture cannot send two toggles or
        // open two windows.
        if (ButtonUtils.isFastDoubleClick()) return
        when (p0.id) {
            R.id.backIv -> finishActivity()
            R.id.collectLl -> {
                // 1 becomes 2, and anything else becomes 1. The label only changes when the server
                // confirms the change.
                isCollect = if (isCollect == 1)
                    2
                else
                    1
                collectionHomeworkUser(isCollect.toString())
            }
            R.id.commentLl -> {
                showCommentTaskPop()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun collectionHomeworkUser(isCollect: String) {
        // The button stays disabled until the request succeeds or fails, which stops overlapping
        // toggle requests.
        collectLl.isEnabled = false
        // bindToLifecycle ties the request to the activity's lifecycle. The call runs on the io
        // scheduler and the callbacks arrive on the main thread.
        RetrofitFactory.getFactory().createService().collectionHomeworkUser(homeworkUserId,isCollect)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<BaseResp>(this){
                    override fun onSuccess(t: BaseResp?) {
                        collectLl.isEnabled = true
                        if (t!=null&&t.code ==0){
                            runOnUiThread {
                                this@TaskCorrectActivity.isCollect = isCollect.toInt()
                                // The string value that was sent decides the view: "1" shows the
                                // not-collected label and icon, and anything else shows the
                                // collected ones.
                                if (isCollect == "1"){
                                    collectTv.text = "收藏"
                                    collectIv.setImageResource(R.drawable.icon_task_collect)
                                }else{
                                    collectTv.text = "已收藏"
                                    collectIv.setImageResource(R.drawable.icon_task_collect_n)
                                }
                            }

                        }
                    }

                    override fun onFail(e: ApiException?) {
                        collectLl.isEnabled = true
                    }
                })
    }

    /**
     * Sends the chosen star value for this homework record. On code 0 the comment label switches
     * to its rated text and color. Failures are ignored.
     */
    private fun commentTeacher(star:String) {
        RetrofitFactory.getFactory().createService().evaluateTeacher(homeworkUserId,star)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<BaseResp>(this){
                    override fun onSuccess(t: BaseResp?) {
                        if (t!=null&&t.code ==0){
                            runOnUiThread {
                                commentTv.text = "已评价"
                                commentTv.setTextColor(ContextCompat.getColor(this@TaskCorrectActivity,R.color.color_fec1bb))
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun getDetail() {
        RetrofitFactory.getFactory().createService().getHomeworkUserDetailById(homeworkUserId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<RespTaskTeacherDetailBean>(this){
                    override fun onSuccess(t: RespTaskTeacherDetailBean?) {
                        if (t != null) {
                            if (t.code == 0 && t.data != null) {
                                 // The !! requires the server to send isCollect, and a missing
                                 // value throws here.
                                 isCollect = t.data!!.isCollect!!
                                 if (isCollect ==1){
                                     collectTv.text = "收藏"
                                     collectIv.setImageResource(R.drawable.icon_task_collect)
                                 }else{
                                     collectTv.text = "已收藏"
                                     collectIv.setImageResource(R.drawable.icon_task_collect_n)
                                }
                                // A missing star counts as 0, which leaves the comment label in
                                // its unrated state.
                                starBarMum = t.data!!.star?.toInt() ?: 0

                                if (starBarMum>0){
                                    commentTv.text = "已评价"
                                    commentTv.setTextColor(ContextCompat.getColor(this@TaskCorrectActivity,R.color.color_fec1bb))
                                }else{
                                    commentTv.text = "评价"
                                }

                                // A null or empty topic list leaves the previous list and adapter
                                // untouched.
                                if (!t.data!!.homeworkTopicUsers.isNullOrEmpty()) {
                                    taskDetailBeanList.clear()
                                    taskDetailBeanList.addAll(t.data!!.homeworkTopicUsers!!)
                                    // Each topic is split into display cells according to
                                    // topicType. Types other than 1, 2 and 3 are left unchanged.
                                    taskDetailBeanList.forEach { taskBean ->
                                        when(taskBean.topicType){
                                            "1","2"->{
                                                // Types 1 and 2 get a flat list with one cell per
                                                // "|" segment, and pinyin is paired by index.
                                                // Content "a|b|c" with pinyin "x|y" gives (x,a),
                                                // (y,b) and ("",c). pinyinContent must not be null
                                                // here.
                                                val taskList = arrayListOf<TaskBean>()
                                                if (taskBean.topicContent!!.contains("|")) {
                                                    val pinyinList =  taskBean.pinyinContent!!.split("|")
                                                    val contentList =  taskBean.topicContent!!.split("|")
                                                    for (i in 0 until contentList.size){
                                                        val pinyin = if (i <= pinyinList.size - 1) {
                                                            pinyinList[i]
                                                        }else
                                                            ""
                                                        val contentStr = if (i <= contentList.size - 1) {
                                                            contentList[i].toString()
                                                        }else
                                                            ""
                                                        taskList.add(TaskBean(pinyin,contentStr,false))
                                                    }
                                                } else {
                                                    taskList.add(TaskBean(taskBean.pinyinContent!!,taskBean.topicContent!!,false))
                                                }
                                                taskBean.taskList = taskList
                                            }
                                            "3"->{
                                                // Type 3 builds one row per line of content. A row's
                                                // pinyin is that line of pinyinContent split on "|",
                                                // matched to single characters by index.
                                                val taskList = arrayListOf<ArrayList<TaskBean>>()
                                                if (taskBean.topicContent!!.contains("\n")) {
                                                    val contentList =  taskBean.topicContent!!.split("\n")
                                                    val pinyinList = taskBean.pinyinContent!!.split("\n")
                                                    contentList.forEachIndexed { index, s ->
                                                        val itemTaskList = arrayListOf<TaskBean>()
                                                        val taskPinyinItemList = arrayListOf<String>()
                                                        // A content line that has no matching pinyin line
                                                        // gets empty pinyin for every character.
                                                        if (index <= pinyinList.size - 1) {
                                                            taskPinyinItemList.addAll(pinyinList[index].split("|"))
                                                        }
                                                        // Every row starts with two empty cells before its
                                                        // characters. Content line "ab" with pinyin "x|y"
                                                        // gives ("",""), ("",""), (x,a), (y,b). These extra
                                                        // cells are counted in the row sizes that setRedData
                                                        // uses.
                                                        val contentItem = s.toList()
                                                        itemTaskList.add(TaskBean("","",false))
                                                        itemTaskList.add(TaskBean("","",false))
                                                        if (contentItem.isNotEmpty()){
                                                            contentItem.forEachIndexed { indexItem, c ->
                                                                val pinyin = if (indexItem <= taskPinyinItemList.size - 1) {
                                                                    taskPinyinItemList[indexItem]
                                                                }else
                                                                    ""

                                                                val textStr = if (indexItem <= contentItem.size - 1){
                                                                    contentItem[indexItem].toString()
                                                                }else
                                                                    ""
                                                                itemTaskList.add(TaskBean(pinyin,textStr,false))
                                                            }
                                                        }
                                                        taskList.add(itemTaskList)
                                                    }

                                                }else{
                                                    // Content without a newline becomes one row, built
                                                    // the same way with two leading empty cells and
                                                    // pinyin split on "|".
                                                    val itemTaskList = arrayListOf<TaskBean>()
                                                    val pinyinList =  taskBean.pinyinContent!!.split("|")
                                                    val contentList = taskBean.topicContent!!.toList()
                                                    itemTaskList.add(TaskBean("","",false))
                                                    itemTaskList.add(TaskBean("","",false))
                                                    for (i in contentList.indices) {
                                                        val pinyin = if (i <= pinyinList.size - 1) {
                                                            pinyinList[i]
                                                        }else
                                                            ""
                                                        val contentStr = if (i <= contentList.size - 1) {
                                                            contentList[i].toString()
                                                        }else
                                                            ""
                                                        itemTaskList.add(TaskBean(pinyin,contentStr,false))
                                                    }
                                                    taskList.add(itemTaskList)
                                                }

                                                // taskList2 is created when first needed, and the
                                                // new rows are appended to it.
                                                if (taskBean.taskList2 ==null){
                                                    taskBean.taskList2 = arrayListOf()
                                                }
                                                taskBean.taskList2!!.addAll(taskList)
                                            }
                                        }
                                    }
                                    // The adapter is refreshed only after every topic has been
                                    // split.
                                    previewAdapter?.refresh(taskDetailBeanList)
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }
    /**
     * An existing player makes this return early, so the view binding, listener and decoder
     * settings are applied only once. Render mode and hardware decoding come from the global
     * SuperPlayerGlobalConfig.
     */
    private fun initVodPlayer(context: Context?) {
        if (mVodPlayer != null) {
            return
        }
        mVodPlayer = TXVodPlayer(context)
        val mSuperPlayerGlobalConfig = SuperPlayerGlobalConfig.getInstance()
        mVodPlayer!!.setPlayerView(videoPlayer)
        mVodPlayer!!.setRenderMode(mSuperPlayerGlobalConfig.renderMode)
        mVodPlayer!!.setVodListener(vodListener)
        mVodPlayer!!.enableHardwareDecode(mSuperPlayerGlobalConfig.enableHWAcceleration)
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setRedData(time: Long) {
        for (selectPosition in 0 until taskDetailBeanList.size) {
            val taskBean = taskDetailBeanList[selectPosition]
            if (audioUrl == taskBean.topicAudioUrl) {
                if (taskBean.audioStatus == 1 && taskBean.topicSingleReadTime != null) {
                    if (taskBean.topicSingleReadTime.isNullOrBlank()||taskBean.topicSingleReadTime!!.toDouble()<=0)return
                    when(taskBean.topicType){
                        "1"->{
                            // Type 1 highlights groups of 8 cells, each lasting 8 times the single
                            // read time. With 0.5 s per cell a group lasts 4.0 s, so at time 9,
                            // ceil(9/4.0) = 3 and cells 16 to 23 are red. At time 0, nowLines is 0
                            // and nothing is red.
                            val singleTime = BigDecimalUtils.mul(taskBean.topicSingleReadTime, "8.0", 1)
                            val bigDecimal = BigDecimalUtils.div(time.toDouble().toString(), singleTime, 1)
                            val nowLines = Math.ceil(bigDecimal.toDouble()).toInt()
                            for (i in taskBean.taskList!!.indices) {
                                if (audioUrl == taskBean.topicAudioUrl) {
                                    taskBean.taskList!![i].isRed = if (i < ((nowLines - 1) * 8) || i >= nowLines * 8) false else true
                                }else{
                                    taskBean.taskList!![i].isRed = false

                                }
                            }
                        }
                        "2"->{
                            // Type 2 works the same way with groups of 5 cells. With 1 s per cell
                            // and time 7, ceil(7/5.0) = 2, so cells 5 to 9 are red.
                            val singleTime = BigDecimalUtils.mul(taskBean.topicSingleReadTime, "5.0", 1)
                            val bigDecimal = BigDecimalUtils.div(time.toDouble().toString(), singleTime, 1)
                            val nowLines = Math.ceil(bigDecimal.toDouble()).toInt()
                            for (i in taskBean.taskList!!.indices) {
                                if (audioUrl == taskBean.topicAudioUrl) {
                                    taskBean.taskList!![i].isRed = if (i < ((nowLines - 1) * 5) || i >= nowLines * 5) false else true
                                }else{
                                    taskBean.taskList!![i].isRed = false
                                }
                            }
                        }
                        "3"->{
                            var allNum = 0
                            taskBean.taskList2!!.forEach {
                                allNum += it.size
                            }
                            // Type 3 advances one cell per single read time. nowPosition counts
                            // cells across all rows in order, including each row's two leading
                            // empty cells.
                            val singleTime = taskBean.topicSingleReadTime!!

                            val bigDecimal = BigDecimalUtils.div(time.toDouble().toString(), singleTime, 1)
                            val nowPosition = Math.ceil(bigDecimal.toDouble()).toInt()
                            var nowList = 0
                            var nowListPosition = 0
                            var num = 0
                            // This finds the row that holds the nowPosition-th cell. The break
                            // ends only the inner loop, but the running count has already passed
                            // nowPosition, so later rows cannot match. When nowPosition is 0 or
                            // beyond the last cell, nowList stays 0.
                            for (i in taskBean.taskList2!!.indices) {
                                val item = taskBean.taskList2!![i]
                                for (j in item.indices) {
                                    nowListPosition+=1
                                    if (nowPosition == nowListPosition) {
                                        nowList = i
                                        break
                                    }
                                }
                            }

                            for (i in taskBean.taskList2!!.indices) {
                                 val item = taskBean.taskList2!![i]
                                for (j in item.indices) {
                                     // num turns nowPosition into a 1-based position inside row
                                     // nowList by subtracting earlier row sizes, skipping any
                                     // subtraction that would bring it to 0 or below.
                                     if (i==nowList){
                                        if (i>0){
                                            num = nowPosition
                                            for (s in 0 until i) {
                                                if (num - taskBean.taskList2!![s].size > 0) {
                                                    num -= taskBean.taskList2!![s].size
                                                }
                                            }
                                        }else{
                                            num = nowPosition
                                        }

                                        if (audioUrl == taskBean.topicAudioUrl) {
                                            // Highlights the block of 10 cells that contains num.
                                            // For num 13, cells 10 to 19 of the current row are
                                            // red, and all other rows are cleared.
                                            taskBean.taskList2!![i][j].isRed =
                                                if (j >= ((num / 10) * 10) && j < (Math.ceil(
                                                        num.toDouble() / 10
                                                    ) * 10)
                                                )
                                                    true
                                                else
                                                    false
                                        }else{
                                            taskBean.taskList2!![i][j].isRed = false
                                        }
                                    }else{
                                         taskBean.taskList2!![i][j].isRed = false
                                     }

                                }
                            }
                        }
                    }
                    // The R.id.taskRl payload asks the adapter for a partial rebind of just this
                    // row.
                    previewAdapter!!.notifyItemChanged(selectPosition, R.id.taskRl)
                }

            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showCommentTaskPop() {
        // The window opens with the current starBarMum, and only sureTv is handled. A star value
        // that is not above 0 shows a prompt instead of sending.
        changePopWindow = ChooseCommentTaskWindow(this,starBarMum, View.OnClickListener { v ->
            when (v.id) {
                R.id.sureTv -> {
                    if (changePopWindow!!.star.toInt()>0){
                        commentTeacher(changePopWindow!!.star)
                    }else{
                        toast("请选择评价星级")
                    }
                }
            }
        })
        // The window is shown centered over the ll_patent view.
        changePopWindow?.showAtLocation(findViewById<View>(R.id.ll_patent), Gravity.CENTER, 0, 0)
    }

    /**
     * Sets all three audio status flags to 0 on every item and rebinds the whole list. It runs at
     * the end of playback and on every error path in vodListener.
     */
    fun finishPlay(){
        taskDetailBeanList.indices.forEach {
            taskDetailBeanList[it].audioStatus = 0
            taskDetailBeanList[it].userAudioStatus = 0
            taskDetailBeanList[it].teacherAudioStatus = 0
        }

        previewAdapter?.notifyDataSetChanged()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherAudioStartEvent(event: TeacherAudioStartEvent) {
        // A teacher-audio start event turns autoplay on and resumes the player. EventBus delivers
        // it on the main thread.
        mVodPlayer?.setAutoPlay(true)
        mVodPlayer?.resume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherAudioStopEvent(event: TeacherAudioStopEvent) {//停止
        // A stop event pauses the player without releasing it.
        mVodPlayer?.pause()
    }
    override fun onBackPressed() {
        finishActivity()
    }

    /**
     * The listener is detached before stopping so teardown produces no further finishPlay calls.
     * stopPlay(true) also clears the last frame. The null check means only the first call releases
     * the player.
     */
    private fun finishActivity(){
        loadingDialog?.dismiss()
        customeDialog?.dismiss()
        customeDialog = null
        if (mVodPlayer != null) {
            mVodPlayer!!.setVodListener(null)
            mVodPlayer!!.pause()
            mVodPlayer!!.stopPlay(true) // true代表清除最后一帧画面
            mVodPlayer = null
        }
        finish()
    }

    /**
     * Releases the dialogs and player before the superclass teardown, including when the activity
     * is destroyed without the back button or back press.
     */
    override fun onDestroy() {
        finishActivity()
        super.onDestroy()
    }


}
