/*
 * Binds each homework topic of a task preview into one list row. The row gets a bottom divider,
 * teacher and student audio icons, name, completions and read-time text, and an inner RecyclerView
 * whose layout and adapter depend on the topic type. It reads shared state from the owning
 * TaskPreViewActivity: taskDetailBeanList, two progress drawables that animate playing audio, and
 * a grid divider decoration. A bind with no payloads rebuilds the whole row, while a bind with
 * payloads only refreshes the inner list's adapter.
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
import com.bridalor.ykxtapp.entity.RespTaskDetailBean
import com.bridalor.ykxtapp.utils.TimeUtil

class TaskPreViewAdapter constructor(
    private val activity: TaskPreViewActivity,
    datas: MutableCollection<RespTaskDetailBean.Data.HomeworkTopic>,
    layoutInt: Int,
    itemClickListener: AdapterView.OnItemClickListener? = null
) : TaskRecyclerAdapter<RespTaskDetailBean.Data.HomeworkTopic>(
    datas,
    layoutInt, itemClickListener
) {
    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        taskBean: RespTaskDetailBean.Data.HomeworkTopic,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // The last row is judged against the activity's taskDetailBeanList, not this adapter's
            // own collection. With five entries, only position 4 hides its divider.
            if (position == activity.taskDetailBeanList!!.size-1) {
                holder?.findViewById<View>(R.id.bottomLine)!!.visibility = View.GONE
            } else {
                holder?.findViewById<View>(R.id.bottomLine)!!.visibility = View.VISIBLE
            }
            // A null or blank audioUrl hides both the teacher audio icon and its label.
            if (taskBean.audioUrl.isNullOrBlank()) {
                holder?.findViewById<View>(R.id.teacherAudioIv)!!.visibility= View.GONE
                holder?.findViewById<View>(R.id.teacherAudioTv)!!.visibility= View.GONE
            } else {
                holder?.findViewById<View>(R.id.teacherAudioIv)!!.visibility= View.VISIBLE
                holder?.findViewById<View>(R.id.teacherAudioTv)!!.visibility= View.VISIBLE
            }

            holder?.text(R.id.nameTv, taskBean.name?:"")
            holder?.text(R.id.prepareTv, taskBean.completions?:"")
            // readTime is read as seconds and truncated before scaling. For example, "12.5"
            // becomes 12.5, then 12, then 12000 ms for TimeUtil.getFormatTime.
            holder?.text(R.id.readTimeTv,
                "朗读时间 ${TimeUtil.getFormatTime(taskBean.readTime!!.toDouble().toLong()*1000)}")
            // Holders are recycled, and a type "4" bind hides taskLl and shows contentTv, so both
            // visibilities are reset before the type is checked.
            holder?.findViewById<View>(R.id.taskLl)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.contentTv)!!.visibility = View.GONE
            // A status of 1 shows and starts the shared animated drawable; a null or any other
            // status shows the static stop icon.
            if (taskBean.userAudioStatus?.toInt() == 1) {
                (holder?.findViewById<View>(R.id.studentAudioIv) as ImageView).setImageDrawable(activity.mProgressDrawable1)
                activity.mProgressDrawable1.start()
            } else {
                (holder?.findViewById<View>(R.id.studentAudioIv) as ImageView).setImageResource(R.drawable.icon_student_stop)

            }
            // The same rule applies to the teacher icon, using the activity's second progress
            // drawable.
            if (taskBean.teacherAudioStatus?.toInt() == 1) {
                (holder?.findViewById<View>(R.id.teacherAudioIv) as ImageView)
                    .setImageDrawable(activity.mProgressDrawable)
                activity.mProgressDrawable.start()
            } else {
                (holder?.findViewById<View>(R.id.teacherAudioIv) as ImageView)
                    .setImageResource(R.drawable.icon_audio_pause)

            }
            // Types "1" and "2" show taskList in grids of 8 and 5 columns, type "3" shows
            // taskList2 in a vertical list, and type "4" swaps the list for plain content text.
            // Any other type leaves taskRl as the recycled view last had it.
            when(taskBean.type) {
                "1" -> {
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).layoutManager =
                        GridLayoutManager(activity, 8)
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).removeItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).addItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).adapter =
                        TaskOneAdapter(taskBean, taskBean.taskList, R.layout.item_do_task_one, null)

                }
                "2" -> {
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).layoutManager =
                        GridLayoutManager(activity, 5)
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).removeItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).addItemDecoration(activity.gridAllDividerDecoration!!)
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).adapter =
                        TaskTwoAdapter(taskBean, taskBean.taskList, R.layout.item_do_task_one, null)

                }
                "3" -> {
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).layoutManager =
                        LinearLayoutManager(activity)
                    (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).adapter =
                        TaskListAdapter(this, taskBean, taskBean.taskList2, R.layout.item_do_task_two, null)
                }
                "4" -> {
                    holder?.findViewById<View>(R.id.taskLl)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.contentTv)!!.visibility = View.VISIBLE
                    holder?.text(R.id.contentTv, taskBean.content?:"")
                }
            }
            // A fresh listener is attached on every full bind, so a recycled view always refers to
            // its current topic.
            holder?.findViewById<View>(R.id.teacherAudioIv)!!.setOnClickListener(TaskClickListener(this, taskBean))
            holder?.findViewById<View>(R.id.studentAudioIv)!!.setOnClickListener(TaskAudioClickListener(this, taskBean))
        } else {
            // Partial refresh: only redraw the inner task list
            if ((holder?.findViewById<View>(R.id.taskRl) as RecyclerView).adapter != null) {
                (holder?.findViewById<View>(R.id.taskRl) as RecyclerView).adapter!!.notifyDataSetChanged()
            }

        }

    }
}
