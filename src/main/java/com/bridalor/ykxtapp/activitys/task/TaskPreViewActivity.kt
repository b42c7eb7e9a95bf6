/*
 * Previews homework topics by splitting each topic's text and pinyin into display cells, and plays
 * an audio track through a TXVodPlayer while highlighting the cells being read. The RecyclerView
 * adapter is set up over taskDetailBeanList. initData fills taskList or taskList2 on each topic
 * and refreshes that adapter. Player progress events call setRedData once per new whole second; it
 * sets isRed on the cells of the matching topic and redraws only that row. EventBus events pause
 * and resume the player. Sending calls finishHomework, and finishActivity releases the player and
 * dialogs on back, on the back icon and in onDestroy.
 */
package com.bridalor.ykxtapp.activitys.task

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.BaseActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.TaskRecyclerAdapter
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespTaskDetailBean
import com.bridalor.ykxtapp.entity.TaskBean
import com.bridalor.ykxtapp.event.FinishTaskEvent
import com.bridalor.ykxtapp.event.ResetTaskEvent
import com.bridalor.ykxtapp.event.TeacherAudioStartEvent
import com.bridalor.ykxtapp.event.TeacherAudioStopEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GridAllDividerDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_task_preview.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskPreViewActivity : BaseActivity() {
    /**
     * Shown while the finishHomework request runs and dismissed in both its callbacks;
     * finishActivity sets it to null.
     */
    private var customeDialog: CustomWaitDialog? = null
    var gridAllDividerDecoration: GridAllDividerDecoration? = null
    var loadingDialog: CustomWaitDialog? = null
    /**
     * Last whole second passed to setRedData, so progress events that fall within the same second
     * are skipped.
     */
    private var mReadTime: Long = 0

    /**
     * Created once by initVodPlayer and set to null by finishActivity; the safe calls elsewhere
     * then do nothing.
     */
    var mVodPlayer: TXVodPlayer? = null

    override fun getContentView(): Int {
        return R.layout.activity_task_preview
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        // initVodPlayer binds to the videoPlayer view from the layout, so the content view must
        // already be set. vodListener and both AnimationDrawable fields are property initializers,
        // so they exist here even though they are declared further down.
        initVodPlayer(this)
        customeDialog = CustomWaitDialog(this, false)
        loadingDialog = CustomWaitDialog(this, true)
        gridAllDividerDecoration = GridAllDividerDecoration(this)
        // Each frame is added for 500 ms, so one pass through the two frames takes 1000 ms.
        val teacherAudioFrameAnim = intArrayOf(
            R.drawable.icon_audio_start_one,
            R.drawable.icon_audio_start_two
        )
        for (res in teacherAudioFrameAnim) {
            val drawable: Drawable = ContextCompat.getDrawable(this, res)!!
            mProgressDrawable.addFrame(drawable, 500)
        }
        val studentAudioFrameAnim = intArrayOf(
            R.drawable.icon_student_start_one,
            R.drawable.icon_student_start_two
        )
        for (res in studentAudioFrameAnim) {
            val drawable: Drawable = ContextCompat.getDrawable(this, res)!!
            mProgressDrawable1.addFrame(drawable, 500)
        }

        // setRedData and finishPlay notify this adapter by index into taskDetailBeanList, so the
        // adapter's item order must match that list.
        previewRv.layoutManager = LinearLayoutManager(this)
        previewAdapter = TaskPreViewAdapter(
            this,
            taskDetailBeanList,
            R.layout.item_task_preview
        )
        previewRv.adapter = previewAdapter
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        resetTv.setOnClickListener(this)
        sendTv.setOnClickListener(this)
    }

    private var previewAdapter: TaskRecyclerAdapter<RespTaskDetailBean.Data.HomeworkTopic>? = null
    var taskDetailBeanList = ArrayList<RespTaskDetailBean.Data.HomeworkTopic>()
    /**
     * Passed unchanged as the argument of the finishHomework request.
     */
    var homeworkUserId: String = ""


    /**
     * For types "1" and "2", content and pinyinContent are split on "|" into parallel cells, and a
     * missing pinyin at an index becomes "". For example, content "a|b|c" with pinyin "x|y" gives
     * (x,a), (y,b), ("",c). Both fields are force-unwrapped, so a null value throws.
     */
    override fun initData() {
        if (taskDetailBeanList.isNotEmpty()) {
            for (taskBean in taskDetailBeanList) {
                val taskList = ArrayList<TaskBean>()
                when (taskBean.type) {
                    "1", "2" -> {
                        if(taskBean.content!!.contains("|")){
                            val taskPinyinItemList = taskBean.pinyinContent!!.split("|")
                            val taskItemContentList = taskBean.content!!.split("|")
                            (0 until taskItemContentList.size).forEach { i ->
                                val pinyinItem = if (i <= taskPinyinItemList.size - 1) taskPinyinItemList[i] else ""
                                val contentItem = if (i <= taskItemContentList.size - 1) taskItemContentList[i] else ""
                                taskList.add(TaskBean(pinyinItem, contentItem, false))
                            }
                        }else{
                            taskList.add(TaskBean(taskBean.pinyinContent!!, taskBean.content!!, false))
                        }

                        taskBean.taskList = taskList
                    }
                    "3" -> {
                        val taskList2 = ArrayList<ArrayList<TaskBean>>()
                        if (taskBean.content!!.contains("\n")) {
                            val taskItemContentList = taskBean.content!!.split("\n")
                            val taskPinyinItemList = taskBean.pinyinContent!!.split("\n")
                            (0 until taskItemContentList.size).forEach { i ->
                                val taskList = ArrayList<TaskBean>()
                                val pinyin = ArrayList<String>()
                                // A content line with no matching pinyin line gets an empty pinyin
                                // list, so all of its cells get "".
                                if (i <= taskPinyinItemList.size - 1) {
                                    pinyin.addAll(taskPinyinItemList[i].split("|"))
                                }
                                val content = taskItemContentList[i].toList()
                                taskList.add(TaskBean("", "", false))
                                taskList.add(TaskBean("", "", false))
                                if (content.isNotEmpty()) {
                                    (0 until content.size).forEach { j ->
                                        val taskPinyinItem =
                                            if (j <= pinyin.size - 1) pinyin[j] else ""
                                        val taskItemContent =
                                            if (j <= content.size - 1) "${content[j]}" else ""
                                        taskList.add(TaskBean(taskPinyinItem, taskItemContent, false))
                                    }
                                }
                                taskList2.add(taskList)
                            }
                        } else {
                            val pinyin = taskBean.pinyinContent!!.split("|")
                            val content = taskBean.content!!.toCharArray().toList()
                            taskList.add(TaskBean("", "", false))
                            taskList.add(TaskBean("", "", false))
                            (0 until content.size).forEach { j ->
                                val pinyinItem =
                                    if (j <= pinyin.size - 1) pinyin[j] else ""
                                val contentItem =
                                    if (j <= content.size - 1) "${content[j]}" else ""
                                taskList.add(TaskBean(pinyinItem, contentItem, false))
                            }
                            taskList2.add(taskList)
                        }
                        // taskList2 is appended to rather than replaced, whereas taskList above is
                        // reassigned.
                        if (taskBean.taskList2 == null) taskBean.taskList2 = ArrayList()
                        taskBean.taskList2!!.addAll(taskList2)
                    }
                }
            }
            previewAdapter?.refresh(taskDetailBeanList)
        }
    }

    override fun onClick(v: View) {
        // Fast repeated clicks are dropped before any action runs.
        if(ButtonUtils.isFastDoubleClick()){
            return
        }
        when (v.id) {
            R.id.backIv -> {
                finishActivity()
            }
            R.id.sendTv -> {
                finishHomework()
            }
            // This path posts ResetTaskEvent and calls finish directly; the player teardown in
            // finishActivity then runs from onDestroy.
            R.id.resetTv -> {
                EventBus.getDefault().post(ResetTaskEvent())
                finish()
            }
        }
    }

    /**
     * Only a non-null response with code 0 swaps the list and bottom bar for finishLl and posts
     * FinishTaskEvent. The dialog closes on success with any code and on failure. bindToLifecycle
     * ties the subscription to this activity's lifecycle.
     */
    private fun finishHomework() {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().finishHomework(homeworkUserId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : BaseObserver<RespBaseInfo>(this@TaskPreViewActivity) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        if (t != null) {
                            if (t.code == 0) {
                                finishLl.visibility = View.VISIBLE
                                previewRv.visibility = View.GONE
                                bottomLl.visibility = View.GONE
                                EventBus.getDefault().post(FinishTaskEvent())
                            }
                        }
                        customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException) {
                        customeDialog?.dismiss()
                    }
                }
            )
    }

    private fun initVodPlayer(context: Context) {
        // Repeated calls do nothing once a player exists. Render mode and hardware decoding come
        // from the shared SuperPlayerGlobalConfig instance.
        if (mVodPlayer != null) return
        mVodPlayer = TXVodPlayer(context)
        val config = SuperPlayerGlobalConfig.getInstance()
        mVodPlayer?.setPlayerView(videoPlayer)
        mVodPlayer?.setRenderMode(config.renderMode)
        mVodPlayer?.setVodListener(vodListener)
        mVodPlayer?.enableHardwareDecode(config.enableHWAcceleration)
    }

    var mProgressDrawable = AnimationDrawable()
    var mProgressDrawable1 = AnimationDrawable()
    /**
     * setRedData only changes topics whose audioUrl equals this value.
     */
    var audioUrl: String = ""
    fun setRedData(time: Long) {
        for ((selectPosition, taskBean) in taskDetailBeanList.withIndex()) {
            if (audioUrl == taskBean.audioUrl) {
                val singleTime = taskBean.singleReadTime
                if(singleTime==null||singleTime.isNullOrBlank())return
                if(singleTime!!.toDouble()<=0)return
                when (taskBean.type) {
                    "1" -> {
                        var nowLines: Int
                        val nowTime = BigDecimalUtils.mul(taskBean.singleReadTime,"8.0",1)
                        nowLines = BigDecimalUtils.div(time.toDouble().toString(), nowTime, 1).toDouble().let {
                            Math.ceil(it)
                        }.toInt()
                        for (i in taskBean.taskList!!.indices) {
                            if (audioUrl == taskBean.audioUrl) {
                                taskBean.taskList!![i].isRed =
                                    (i >= (nowLines - 1) * 8 && i < nowLines * 8)
                            } else {
                                taskBean.taskList!![i].isRed = false
                            }
                        }
                    }
                    "2" -> {
                        var nowLines: Int
                        val nowTime = BigDecimalUtils.mul(taskBean.singleReadTime,"5.0",1)
                        nowLines = BigDecimalUtils.div(time.toDouble().toString(), nowTime, 1).toDouble().let {
                            Math.ceil(it)
                        }.toInt()
                        for (i in taskBean.taskList!!.indices) {
                            if (audioUrl == taskBean.audioUrl) {
                                taskBean.taskList!![i].isRed =
                                    (i >= (nowLines - 1) * 5 && i < nowLines * 5)
                            } else {
                                taskBean.taskList!![i].isRed = false
                            }
                        }
                    }
                    "3" -> {
                        // nowPosition = ceil(time / singleReadTime) is a 1-based cell index
                        // counted across all rows, including the two empty cells at the start of
                        // each row.
                        var allNum = 0
                        for (list in taskBean.taskList2!!) {
                            allNum += list.size
                        }
                        val nowTime = taskBean.singleReadTime!!
                        val nowPosition = BigDecimalUtils.div(time.toDouble().toString(), nowTime, 1).toDouble().let {
                            Math.ceil(it)
                        }.toInt()
                        var nowList = 0
                        var nowListPosition = 0
                        var num = 0
                        // find the line that holds the character currently being read
                        for (i in taskBean.taskList2!!.indices) {
                            for (j in taskBean.taskList2!![i].indices) {
                                if (nowPosition == ++nowListPosition) {
                                    nowList = i
                                    break
                                }
                            }
                        }
                        // highlight the group of ten characters in that line
                        for (i in taskBean.taskList2!!.indices) {
                            for (j in taskBean.taskList2!![i].indices) {
                                if (i == nowList) {
                                    if (i > 0) {
                                        num = nowPosition
                                        for (k in 0 until i) {
                                            // For a row after the first, num becomes nowPosition
                                            // minus the sizes of all earlier rows.
                                            num -= taskBean.taskList2!![k].size
                                        }
                                    } else {
                                        num = nowPosition
                                    }
                                    if (audioUrl == taskBean.audioUrl) {
                                        taskBean.taskList2!![i][j].isRed =
                                            (j >= num / 10 * 10 && j < Math.ceil(num / 10.0) * 10)
                                    } else {
                                        taskBean.taskList2!![i][j].isRed = false
                                    }
                                } else {
                                    taskBean.taskList2!![i][j].isRed = false
                                }
                            }
                        }
                    }
                }
                // The payload R.id.taskRl asks for a partial redraw of just this topic's row. The
                // !! throws if the adapter was never created.
                previewAdapter!!.notifyItemChanged(selectPosition, R.id.taskRl)
            }
        }
    }


    private var vodListener: ITXVodPlayListener = object : ITXVodPlayListener {
        // Event 2013 only closes loadingDialog. Events 2006, -2310, -2311, -2305 and -2301 also
        // reset the audio statuses through finishPlay. Event 2005 drives highlighting from its
        // progress bundle.
        override fun onPlayEvent(vodPlayer: TXVodPlayer?, event: Int, param: Bundle?) {
            //播放声音就关闭转圈
            if (event == 2013) {
                loadingDialog?.dismiss()
            } else if (event == 2006) {
                loadingDialog?.dismiss()
                finishPlay()
            } else if (event == 2005) {
                if (param != null) {
                    //播放声音就关闭转圈
                    loadingDialog?.dismiss()
                    // Integer division turns milliseconds into whole seconds, so 1500 ms and 1999
                    // ms both give 1, and only the first of these events reaches setRedData.
                    val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                    param.getInt("EVT_PLAY_DURATION_MS")
                    if (mReadTime != progress / 1000L) {
                        mReadTime = progress / 1000L

                        setRedData(progress / 1000L)
                    }
                }

            } else if (event == -2310 || event == -2311 ||
                event == -2305 ||
                event == -2301
            ) {
                loadingDialog?.dismiss()
                finishPlay()
            }
            // Any other negative event also stops the player and resets the statuses. mVodPlayer
            // keeps its reference here, unlike in finishActivity.
            if (event < 0 && event != -2310 && event != -2305
                && event != -2311 && event != -2301
            ) {
                loadingDialog?.dismiss()
                if (mVodPlayer != null) {
                    mVodPlayer!!.stopPlay(true)
                    finishPlay()
                }
            }
        }

        override fun onNetStatus(vodPlayer: TXVodPlayer?, status: Bundle?) {}
    }
    /**
     * Sets both audio statuses to 0 on every topic and redraws the whole list; isRed flags on the
     * cells are left as they are.
     */
    fun finishPlay() {
        for (i in taskDetailBeanList.indices) {
            taskDetailBeanList[i].userAudioStatus = 0
            taskDetailBeanList[i].teacherAudioStatus = 0
        }
        previewAdapter?.notifyDataSetChanged()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the permission results on to MPermissionUtils after the default handling.
        MPermissionUtils.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Runs on the main thread; it turns on auto-play and then resumes the player, if one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherAudioStartEvent(event: TeacherAudioStartEvent) {
        mVodPlayer?.setAutoPlay(true)
        mVodPlayer?.resume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherAudioStopEvent(event: TeacherAudioStopEvent) {
        mVodPlayer?.pause()
    }

    /**
     * Running this twice is harmless: the second call finds customeDialog and mVodPlayer null, so
     * only finish runs again. The listener is cleared before pause and stopPlay, and the reference
     * is dropped last.
     */
    private fun finishActivity() {
        loadingDialog?.dismiss();
        customeDialog?.dismiss()
        customeDialog = null
        if (mVodPlayer != null) {
            mVodPlayer!!.setVodListener(null)
            mVodPlayer!!.pause()
            mVodPlayer!!.stopPlay(true)
            mVodPlayer = null
        }
        finish()
    }

    /**
     * The system back action takes the same teardown path as the back icon instead of the default
     * behavior.
     */
    override fun onBackPressed() {
        finishActivity()
    }

    override fun onDestroy() {
        // The teardown runs before the superclass's onDestroy.
        finishActivity()
        super.onDestroy()
    }
}
