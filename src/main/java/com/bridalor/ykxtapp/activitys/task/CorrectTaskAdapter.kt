/*
 * Binds one student's homework entry per row of a teacher's correction list. For each row it fills
 * in the texts, shows or hides the audio controls, and sets up a nested grid or list of task items
 * chosen by topic type. The adapter reads shared state from TaskCorrectActivity: the full item
 * list, one player, the current audio URL, a loading dialog and three progress drawables used as
 * "playing" icons. Each item carries playback flags (audioStatus, userAudioStatus,
 * teacherAudioStatus), where 1 means playing. The click handlers change these flags and then call
 * notifyDataSetChanged, so every row redraws its icons from them.
 */
package com.bridalor.ykxtapp.activitys.task

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.adapter.baseAdapter.TaskRecyclerAdapter
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean
import com.bridalor.ykxtapp.utils.TimeUtil

/**
 * Row adapter over HomeworkUser items. It needs the owning activity because the playback state and
 * the shared drawables live there.
 */
class CorrectTaskAdapter(
    private val activity: TaskCorrectActivity,
    list: Collection<RespTaskTeacherDetailBean.Data.HomeworkUser>,
    layoutResId: Int,
    onItemClickListener: AdapterView.OnItemClickListener?
) : TaskRecyclerAdapter<RespTaskTeacherDetailBean.Data.HomeworkUser>(list, layoutResId, onItemClickListener) {
    /**
     * An empty payload list means a full bind. Any payload only refreshes the nested task list, so
     * partial updates leave texts, icons and listeners untouched.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, taskBean: RespTaskTeacherDetailBean.Data.HomeworkUser, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // Hides the divider on the last row. This assumes activity.taskDetailBeanList has the
            // same size as the adapter's data.
            if (position == activity.taskDetailBeanList!!.size - 1) {
                holder?.findViewById(R.id.bottomLine)!!.visibility = View.GONE
            } else {
                holder?.findViewById(R.id.bottomLine)!!.visibility = View.VISIBLE
            }

            holder?.text(R.id.titleTv, taskBean.homeworkName ?: "")
            holder?.text(R.id.quantityTv, taskBean.topicCompletions ?: "")
            // topicReadTime must be a non-null numeric string, otherwise this throws. It is
            // truncated to a whole number and multiplied by 1000 before formatting: "12.7" becomes
            // 12, then 12000.
            holder?.text(R.id.timeTv, "朗读时间 ${TimeUtil.getFormatTime((taskBean.topicReadTime!!.toDouble().toLong() * 1000))}")

            // Both containers are reset on every bind because holders are recycled. Topic type "4"
            // below flips them back.
            holder?.findViewById(R.id.taskLl)!!.visibility = View.VISIBLE
            holder?.findViewById(R.id.tvTextContent)!!.visibility = View.GONE

            // The play button for the topic audio only appears when that audio URL is non-blank.
            if (taskBean.topicAudioUrl.isNullOrBlank()) {
                holder?.findViewById(R.id.audioTv)!!.visibility = View.GONE
                holder?.findViewById(R.id.auditionIv)!!.visibility = View.GONE
            } else {
                holder?.findViewById(R.id.audioTv)!!.visibility = View.VISIBLE
                holder?.findViewById(R.id.auditionIv)!!.visibility = View.VISIBLE
            }
            if (taskBean.teacherAudioUrl.isNullOrBlank()) {
                holder?.findViewById(R.id.respLl)!!.visibility = View.GONE
            } else {
                holder?.findViewById(R.id.respLl)!!.visibility = View.VISIBLE
            }
            if (taskBean.teacherReply.isNullOrBlank()) {
                holder?.findViewById(R.id.respContentTv)!!.visibility = View.GONE
            } else {
                holder?.findViewById(R.id.respContentTv)!!.visibility = View.VISIBLE
                holder?.text(R.id.respContentTv, taskBean.teacherReply ?: "")
            }

            // Only a status of exactly 1 shows the animated drawable. Each kind of icon uses one
            // drawable instance shared across all rows, so the flag reset in the teacher handler
            // keeps a single row marked as playing.
            if (taskBean.audioStatus == null || taskBean.audioStatus != 1) {
                (holder?.findViewById(R.id.auditionIv) as ImageView).setImageResource(R.drawable.icon_audio_pause)
            } else {
                (holder?.findViewById(R.id.auditionIv) as ImageView).setImageDrawable(activity.mProgressDrawable!!)
                activity.mProgressDrawable!!.start()
            }
            if (taskBean.userAudioStatus == null || taskBean.userAudioStatus != 1) {
                (holder?.findViewById(R.id.studentAudioIv) as ImageView).setImageResource(R.drawable.icon_student_stop)
            } else {
                (holder?.findViewById(R.id.studentAudioIv) as ImageView).setImageDrawable(activity.mProgressDrawable1!!)
                activity.mProgressDrawable1!!.start()
            }
            if (taskBean.teacherAudioStatus == null || taskBean.teacherAudioStatus != 1) {
                (holder?.findViewById(R.id.respAudioIv) as ImageView).setImageResource(R.drawable.icon_teacher_stop)
            } else {
                (holder?.findViewById(R.id.respAudioIv) as ImageView).setImageDrawable(activity.mProgressDrawable2!!)
                activity.mProgressDrawable2!!.start()
            }

            // "1" gives an 8-column grid and "2" a 5-column grid, both over taskList. "3" gives a
            // vertical list over taskList2, which must be non-null. "4" shows plain text instead.
            // Any other value keeps whatever layout the recycled holder had. The divider is
            // removed before it is added so repeated binds do not stack the same decoration.
            when (taskBean.topicType) {
                "1" -> {
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).layoutManager = GridLayoutManager(activity, 8)
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).removeItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).addItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).adapter =
                        CorrectOneAdapter(taskBean, taskBean.taskList, R.layout.item_do_task_one, null)
                }
                "2" -> {
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).layoutManager = GridLayoutManager(activity, 5)
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).removeItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).addItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById(
                        R.id.taskRv
                    ) as RecyclerView).adapter = CorrectTwoAdapter(taskBean, taskBean.taskList, R.layout.item_do_task_one, null)
                }
                "3" -> {
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).layoutManager =
                        LinearLayoutManager(activity)
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).adapter =
                        CorrectThreeAdapter(this, taskBean, taskBean.taskList2!!, R.layout.item_do_task_two, null)
                }
                "4" -> {
                    // Text-only topic: hide the task list and show the plain content
                    holder?.findViewById(R.id.taskLl)!!.visibility = View.GONE
                    holder?.findViewById(R.id.tvTextContent)!!.visibility = View.VISIBLE
                    holder?.text(R.id.tvTextContent, taskBean.topicContent ?: "")
                }
            }
            // Listeners are reassigned on every bind so they capture this row's current taskBean
            // rather than a recycled one.
            holder?.findViewById(R.id.auditionIv)!!.setOnClickListener(AudioClickListener(this, taskBean))
            holder?.findViewById(R.id.studentAudioIv)!!.setOnClickListener(StudentAudioClickListener(this, taskBean))
            holder?.findViewById(R.id.respAudioIv)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Toggle playback of the teacher's reply audio; other playing states are reset first
                        if (taskBean.teacherAudioStatus == null || taskBean.teacherAudioStatus != 1) {
                            // The loading dialog is shown before playback starts, if the activity
                            // has one.
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog!!.show()
                            }
                            // Clears every playing flag across all rows, so after the refresh only
                            // this row shows a playing icon.
                            for (i in 0 until activity.taskDetailBeanList!!.size) {
                                activity.taskDetailBeanList!![i].audioStatus = 0
                                activity.taskDetailBeanList!![i].userAudioStatus = 0
                                activity.taskDetailBeanList!![i].teacherAudioStatus = 0
                            }
                            // If the same URL was played last, playback resumes from where it was
                            // paused instead of restarting.
                            if (activity.audioUrl == taskBean.teacherAudioUrl) {
                                activity.mVodPlayer!!.resume()
                            } else {
                                // A different URL stops the player, records the new URL in
                                // activity.audioUrl and starts it, so a later click on this row
                                // resumes. A null URL is stored as an empty string.
                                activity.mVodPlayer!!.stopPlay(true)
                                activity.audioUrl = taskBean.teacherAudioUrl ?: ""
                                activity.mVodPlayer!!.startPlay(activity.audioUrl)
                            }
                            // Marks this reply as playing. The branch below pauses it and clears
                            // the flag.
                            taskBean.teacherAudioStatus = 1
                        } else {
                            taskBean.teacherAudioStatus = 0
                            activity.mVodPlayer!!.pause()
                        }
                        // A full refresh is needed because flags on other rows may have changed,
                        // not only this one.
                        this@CorrectTaskAdapter.notifyDataSetChanged()
                    }
                }
            )

        } else {
            // Partial refresh: only refresh the nested task list
            (holder?.findViewById(R.id.taskRv) as RecyclerView).apply {
                // The nested list is only refreshed when an adapter has already been attached by a
                // full bind.
                if (this.adapter != null) {
                    (holder?.findViewById(R.id.taskRv) as RecyclerView).adapter!!.notifyDataSetChanged()
                }
            }
        }
    }
}
