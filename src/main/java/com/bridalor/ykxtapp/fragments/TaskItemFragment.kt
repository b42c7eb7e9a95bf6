/*
 * Displays one reading-homework topic and marks in red the cells the reader should be on as
 * elapsed time advances. After newInstance or setData stores the topic and its position, initView
 * picks a layout by the topic type: a flat grid of pinyin and character cells for types 1 and 2,
 * one nested 10-column grid per text line for type 3, or plain text for type 4. setRedData
 * recomputes the red cells from elapsed time, so it depends on columnNum and the cell lists that
 * initView fills. Tapping the sample-audio icon toggles an animated icon and posts start or stop
 * events tagged with the position.
 */
package com.bridalor.ykxtapp.fragments

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.task.DoTaskActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespTaskDetailBean
import com.bridalor.ykxtapp.entity.TaskBean
import com.bridalor.ykxtapp.event.TeacherAudioStartEvent
import com.bridalor.ykxtapp.event.TeacherAudioStopEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.views.GridAllDividerDecoration

import org.greenrobot.eventbus.EventBus

class TaskItemFragment : BaseFragment() {
    /**
     * Index of this topic in the host's sequence. It decides whether the top image shows and is
     * carried in the audio events.
     */
    private var position = 0
    private var taskBean: RespTaskDetailBean.Data.HomeworkTopic? = null
    private var taskAdapter: BaseRecyclerAdapter<TaskBean>? = null
    private var taskAdapter2: BaseRecyclerAdapter<List<TaskBean>>? = null
    /**
     * Cells per grid row. initView sets it to 8, 5 or 10 by topic type, and it stays 8 for type 4.
     * setRedData uses it to turn elapsed time into a row range, so it must match the span of the
     * grid being shown.
     */
    private var columnNum = 8
    private var taskType = "1"

    /**
     * Flat cell list for types 1 and 2. Each entry pairs one pinyin segment with one content
     * segment.
     */
    private val taskList: MutableList<TaskBean> = mutableListOf()
    /**
     * Per-line cell lists for type 3. Each inner list starts with two blank cells, followed by one
     * cell per character of that line.
     */
    private val taskList2: MutableList<MutableList<TaskBean>> = mutableListOf()
    /**
     * Last time passed to setRedData. A repeated call with the same value returns before any list
     * is touched or any adapter is refreshed.
     */
    private var mReadTime: Long = 0
    private var playState = 0//是否正在播放老师范读，0：没有，1：正在播放
    /**
     * Single drawable that is reused for the playing animation. startTeacherAudio adds frames to
     * it, and stopTeacherAudio and finishTeacherAudio stop it.
     */
    private val mProgressDrawable = AnimationDrawable()
    override fun getContentView(): Int {
        return R.layout.fragment_task_item
    }

    override fun initImmersionBar() {

    }

    /**
     * Builds a fresh fragment and hands it the topic and position through setData. initView reads
     * them later, so the fragment must come from here or get setData before its view is created.
     */
    fun newInstance(taskBean: RespTaskDetailBean.Data.HomeworkTopic, position: Int): TaskItemFragment {
        val panicHuntingFragment = TaskItemFragment()
        panicHuntingFragment.setData(taskBean, position)
        return panicHuntingFragment
    }

    fun setData(taskBean: RespTaskDetailBean.Data.HomeworkTopic, position: Int) {
        this.taskBean = taskBean
        this.position = position
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Only the first topic shows the top image.
        if (position == 0) {
            requireView().findViewById<ImageView>(R.id.topIv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.topIv).visibility = View.GONE
        }
        // With no topic stored, only the top image visibility above is applied and the lists stay
        // empty.
        taskBean?.let {
            requireView().findViewById<TextView>(R.id.taskTitleTv).text = it.name ?: ""
            requireView().findViewById<TextView>(R.id.taskRuleTv).text = it.completions ?: ""
            // readTime is parsed as a number of seconds, truncated and converted to milliseconds
            // for TimeUtil. For example, "90.5" becomes 90 and then 90000.
            requireView().findViewById<TextView>(R.id.timeTv).text = "朗读时间 ${TimeUtil.getFormatTime(it.readTime!!.toDouble().toLong() * 1000)}"
            taskType = it.type!!
            if (it.audioUrl.isNullOrBlank()) {
                requireView().findViewById<ImageView>(R.id.teacherAudioIv).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.teacherAudioTv).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.teacherAudioIv).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.teacherAudioTv).visibility = View.VISIBLE
            }
            when (it.type) {
                "1" -> {
                    columnNum = 8
                    // Content containing "|" is split into one cell per segment. Pinyin is split
                    // the same way, and any content segment without a matching pinyin segment gets
                    // an empty string. Content without "|" becomes a single cell.
                    if (it.content!!.contains(("|"))) {
                        val taskPinyinItemList = it.pinyinContent!!.split("|")
                        val taskItemContentList = it.content!!.split("|")
                        taskItemContentList.indices.forEach { position ->
                            taskList.add(
                                    TaskBean(
                                            if (position <= taskPinyinItemList.size - 1) taskPinyinItemList[position] else "",
                                            if (position <= taskItemContentList.size - 1) taskItemContentList[position].toString() else "",
                                            false
                                    )
                            )
                        }
                    } else {
                        taskList.add(
                                TaskBean(
                                        it.pinyinContent!!,
                                        it.content!!,
                                        false
                                )
                        )
                    }
                    // For types 1 and 2 the grid span equals columnNum, so each visual row is
                    // exactly the range setRedData highlights.
                    requireView().findViewById<RecyclerView>(R.id.taskRv).layoutManager = GridLayoutManager(activity, columnNum)
                    requireView().findViewById<RecyclerView>(R.id.taskRv).addItemDecoration(GridAllDividerDecoration(activity))
                    // The adapter is built over taskList itself. setRedData changes the isRed
                    // flags in place and then calls refresh with the same list.
                    taskAdapter = object : BaseRecyclerAdapter<TaskBean>(taskList, R.layout.item_do_task_one, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, model: TaskBean, position: Int) {
                            holder?.text(R.id.pinyinTv, model.pinyin ?: "")
                            holder?.text(R.id.contentTv, model.content ?: "")
                            // Red marks the cells currently being read. Otherwise pinyin is grey
                            // and content is near-black.
                            if (model.isRed) {
                                holder?.textColorId(R.id.pinyinTv, R.color.color_cf2020)
                                holder?.textColorId(R.id.contentTv, R.color.color_cf2020)
                            } else {
                                holder?.textColorId(R.id.pinyinTv, R.color.color_9a9a9a)
                                holder?.textColorId(R.id.contentTv, R.color.color_080808)
                            }
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.taskRv).adapter = taskAdapter
                }
                "2" -> {
                    // Type 2 builds its cells exactly like type 1, but with a 5-column grid.
                    columnNum = 5
                    if (it.content!!.contains(("|"))) {
                        val taskPinyinItemList = it.pinyinContent!!.split("|")
                        val taskItemContentList = it.content!!.split("|")
                        taskItemContentList.indices.forEach { position ->
                            taskList.add(
                                    TaskBean(
                                            if (position <= taskPinyinItemList.size - 1) taskPinyinItemList[position] else "",
                                            if (position <= taskItemContentList.size - 1) taskItemContentList[position].toString() else "",
                                            false
                                    )
                            )
                        }
                    } else {
                        taskList.add(
                                TaskBean(
                                        it.pinyinContent!!,
                                        it.content!!,
                                        false
                                )
                        )
                    }
                    requireView().findViewById<RecyclerView>(R.id.taskRv).layoutManager = GridLayoutManager(activity, columnNum)
                    requireView().findViewById<RecyclerView>(R.id.taskRv).addItemDecoration(GridAllDividerDecoration(activity))
                    taskAdapter = object : BaseRecyclerAdapter<TaskBean>(taskList, R.layout.item_do_task_one, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, model: TaskBean, position: Int) {
                            holder?.text(R.id.pinyinTv, model.pinyin ?: "")
                            holder?.text(R.id.contentTv, model.content ?: "")
                            if (model.isRed) {
                                holder?.textColorId(R.id.pinyinTv, R.color.color_cf2020)
                                holder?.textColorId(R.id.contentTv, R.color.color_cf2020)
                            } else {
                                holder?.textColorId(R.id.pinyinTv, R.color.color_9a9a9a)
                                holder?.textColorId(R.id.contentTv, R.color.color_080808)
                            }
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.taskRv).adapter = taskAdapter
                }
                "3" -> {
                    columnNum = 10
                    // Type 3 treats each newline-separated content line as its own block. Content
                    // with no newline becomes a single block.
                    if (it.content!!.contains(("\n"))) {
                        val taskItemContentList = it.content!!.split("\n")
                        val taskPinyinItemList = it.pinyinContent!!.split("\n")
                        taskItemContentList.indices.forEach { position ->
                            val list: MutableList<TaskBean> = mutableListOf()
                            val list2: MutableList<String> = mutableListOf()
                            // Pinyin for a line is split on "|" into one syllable per character. A
                            // line with no matching pinyin line gets empty pinyin for every cell.
                            if (position <= taskPinyinItemList.size - 1) {
                                list2.addAll(taskPinyinItemList[position].split("|"))
                            }
                            val list3: List<Char> = taskItemContentList[position].toList()
                            // Two blank cells lead each line. They fill the first two grid slots
                            // and are counted in setRedData's position arithmetic like any other
                            // cell.
                            list.add(TaskBean("", "", false))
                            list.add(TaskBean("", "", false))
                            if (list3.isNotEmpty()) {
                                // A line "ab" with pinyin "x|y" yields the cells blank, blank, (x,
                                // a), (y, b). A line with 3 characters and only 2 syllables gets
                                // empty pinyin for the third cell.
                                list3.indices.forEach { j ->
                                    list.add(TaskBean(
                                            if (j <= list2.size - 1) list2[j] else "",
                                            if (j <= list3.size - 1) list3[j].toString() else "",
                                            false))
                                }
                            }
                            taskList2.add(list)
                        }
                    } else {
                        val list: MutableList<TaskBean> = mutableListOf()
                        val list2 = it.pinyinContent!!.split("|")
                        val list3 = it.content!!.toList()
                        list.add(TaskBean("", "", false))
                        list.add(TaskBean("", "", false))
                        list3.indices.forEach { j ->
                            list.add(TaskBean(
                                    if (j <= list2.size - 1) list2[j] else "",
                                    if (j <= list3.size - 1) list3[j].toString() else "",
                                    false))
                        }
                        taskList2.add(list)
                    }
                    // Type 3 uses an outer vertical list with one row per line. Each row holds its
                    // own grid.
                    requireView().findViewById<RecyclerView>(R.id.taskRv).layoutManager = LinearLayoutManager(activity)
                    taskAdapter2 = object : BaseRecyclerAdapter<List<TaskBean>>(taskList2, R.layout.item_do_task_two, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, model: List<TaskBean>, position: Int) {
                            (holder?.findViewById(R.id.itemRv) as RecyclerView).layoutManager = GridLayoutManager(activity, 10)
                            (holder?.findViewById(R.id.itemRv) as RecyclerView).adapter = object : BaseRecyclerAdapter<TaskBean>(model, R.layout.item_do_task_one, null) {
                                override fun onBindViewHolder(holder: SmartViewHolder?, content: TaskBean, position: Int) {
                                    holder?.text(R.id.pinyinTv, content.pinyin)
                                    holder?.text(R.id.contentTv, content.content)
                                    if (content.isRed) {
                                        holder?.textColorId(R.id.pinyinTv, R.color.color_cf2020)
                                        holder?.textColorId(R.id.contentTv, R.color.color_cf2020)
                                    } else {
                                        holder?.textColorId(R.id.pinyinTv, R.color.color_9a9a9a)
                                        holder?.textColorId(R.id.contentTv, R.color.color_080808)
                                    }
                                }
                            }
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.taskRv).adapter = taskAdapter2
                }
                "4" -> {
                    // Type 4 shows the whole content as plain text and builds no cell list, and
                    // setRedData has no branch for this type.
                    requireView().findViewById<TextView>(R.id.taskContentTv).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.taskContentTv).text = it.content ?: ""
                }
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.teacherAudioIv).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.teacherAudioIv -> {
                // This assumes the host is DoTaskActivity. While its startState is not 0, a toast
                // refuses playback of the sample audio instead of toggling it.
                if ((activity as DoTaskActivity).startState == 0) {
                    if (playState == 0) {
                        startTeacherAudio()
                    } else {
                        stopTeacherAudio()
                    }
                } else {
                    ToastUtil.showShort(activity!!, "录制过程中不能播放范音")
                }
            }
        }
    }

    /**
     * Marks playback as active, shows a two-frame animation at 500 ms per frame on the icon, and
     * posts a start event with this fragment's position.
     */
    private fun startTeacherAudio() {
        playState = 1
        val ids = intArrayOf(R.drawable.icon_audio_start_one, R.drawable.icon_audio_start_two)
        for (i in ids.indices) {
            val frame = ContextCompat.getDrawable(activity!!, ids[i])
            // Frames are appended to the shared drawable on every call, and existing frames are
            // not cleared first.
            mProgressDrawable.addFrame(frame!!, 500)
        }
        requireView().findViewById<ImageView>(R.id.teacherAudioIv).setImageDrawable(mProgressDrawable)
        mProgressDrawable.start()
        EventBus.getDefault().post(TeacherAudioStartEvent(position))
    }

    /**
     * Marks playback as stopped, restores the paused icon and posts a stop event with the same
     * position.
     */
    private fun stopTeacherAudio() {
        playState = 0
        mProgressDrawable.stop()
        requireView().findViewById<ImageView>(R.id.teacherAudioIv).setImageResource(R.drawable.icon_audio_pause)
        EventBus.getDefault().post(TeacherAudioStopEvent(position))
    }

    /**
     * Stops the animation and restores the paused icon without posting an event. playState is left
     * unchanged.
     */
    fun finishTeacherAudio() {
        mProgressDrawable.stop()
        requireView().findViewById<ImageView>(R.id.teacherAudioIv).setImageResource(R.drawable.icon_audio_pause)
    }

    fun teacherAudioIvIsEnable(isEnable: Boolean) {

    }

    /**
     * Time is compared with singleReadTime, which is the reading time per cell. Nothing changes
     * when singleReadTime is blank, non-positive or not a number.
     */
    fun setRedData(time: Long) {
        if (mReadTime == time) {
            return
        }
        mReadTime = time
        if (taskBean != null) {
            if (taskBean!!.singleReadTime.isNullOrBlank()) {
                return
            }
            if (taskBean!!.singleReadTime!!.toDouble() <= 0) {
                return
            }
            when (taskBean!!.type) {
                "1" -> {
                    // singleTime is the time for one full row: per-cell time multiplied by
                    // columnNum.
                    val singleTime = BigDecimalUtils.mul(taskBean!!.singleReadTime, columnNum.toDouble().toString(), 1)
                    // nowLines is the 1-based row in progress. With singleReadTime "0.5", 8
                    // columns (singleTime 4) and time 10, 10 / 4 = 2.5, which rounds up to 3, so
                    // cells 16 to 23 turn red. Time 0 gives row 0, an empty range, so nothing is
                    // red.
                    val nowLines = Math.ceil(BigDecimalUtils.div(time.toDouble().toString(), singleTime, 1).toDouble()).toInt()
                    for (i in taskList.indices) {
                        // Exactly one row is red and every other cell is cleared. A time past the
                        // last row leaves no cell red.
                        taskList[i].isRed = i >= (nowLines - 1) * columnNum && i < columnNum * nowLines
                    }
                    taskAdapter!!.refresh(taskList)
                }
                "2" -> {
                    // Type 2 repeats the type 1 arithmetic with columnNum 5.
                    val singleTime = BigDecimalUtils.mul(taskBean!!.singleReadTime, columnNum.toDouble().toString(), 1)
                    val nowLines = Math.ceil(BigDecimalUtils.div(time.toDouble().toString(), singleTime, 1).toDouble()).toInt()
                    for (i in taskList.indices) {
                        taskList[i].isRed = i >= (nowLines - 1) * columnNum && i < columnNum * nowLines
                    }
                    taskAdapter!!.refresh(taskList)
                }
                "3" -> {
                    var allNum = 0
                    for (i in taskList2) {
                        allNum += i.size
                    }
                    val singleTime = taskBean!!.singleReadTime!!
                    // nowPosition is the 1-based index of the current cell, counted across all
                    // lines in order, blank leading cells included.
                    val nowPosition = Math.ceil(BigDecimalUtils.div(time.toDouble().toString(), singleTime, 1).toDouble()).toInt()
                    var nowList = 0
                    var nowListPosition = 0
                    var num = 0
                    // find the line that holds the current reading position
                    for (i in taskList2.indices) {
                        for (j in taskList2[i].indices) {
                            // The counter keeps running across lines, so only one cell can match.
                            // If nowPosition is 0 or larger than the total cell count, nowList
                            // stays 0.
                            if (nowPosition == ++nowListPosition) {
                                nowList = i
                                break
                            }
                        }
                    }
                    // Only the line holding the current cell gets red cells. Every other line is
                    // cleared.
                    for (i in taskList2.indices) {
                        for (j in taskList2[i].indices) {
                            if (i == nowList) {
                                if (i > 0) {
                                    // position within the current line
                                    num = nowPosition
                                    // Subtracting the sizes of earlier lines turns nowPosition
                                    // into a 1-based position within this line. With lines of 12
                                    // and 20 cells and nowPosition 25, the current line is the
                                    // second one and num is 13.
                                    for (k in 0 until i) {
                                        num -= taskList2[k].size
                                    }
                                } else {
                                    num = nowPosition
                                }
                                // The red range is the 10-cell visual row containing num. For num
                                // 13, that is 13 / 10 * 10 = 10 up to ceil(1.3) * 10 = 20, so
                                // cells 10 to 19 turn red.
                                taskList2[i][j].isRed = j >= num / columnNum * columnNum &&
                                        j < Math.ceil(num.toDouble() / columnNum) * columnNum
                            } else {
                                taskList2[i][j].isRed = false
                            }
                        }
                    }
                    taskAdapter2?.refresh(taskList2)
                }
            }
        }
    }
}
