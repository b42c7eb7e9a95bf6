package com.bridalor.ykxtapp.activitys.task

import android.view.View
import com.bridalor.ykxtapp.entity.RespTaskDetailBean

/**
 * Plays or pauses the teacher's model reading of one topic on the screen's player. Starting it
 * stops whatever else played: every topic's audio marks go back to 0 and this one's becomes 1.
 */
class TaskClickListener(private val adapter: TaskPreViewAdapter, private val taskBean: RespTaskDetailBean.Data.HomeworkTopic) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as TaskPreViewActivity
        if (taskBean.teacherAudioStatus == null || taskBean.teacherAudioStatus != 1) {
            activity.loadingDialog?.show()
            for (item in activity.taskDetailBeanList) {
                item.userAudioStatus = 0
                item.teacherAudioStatus = 0
            }
            if (activity.audioUrl == taskBean.audioUrl) {
                activity.mVodPlayer?.resume()
            } else {
                activity.mVodPlayer?.stopPlay(true)
                activity.audioUrl = taskBean.audioUrl ?: ""
                activity.mVodPlayer?.startPlay(activity.audioUrl)
            }
            taskBean.teacherAudioStatus = 1
        } else {
            taskBean.teacherAudioStatus = 0
            activity.mVodPlayer?.pause()
        }
        adapter.notifyDataSetChanged()
    }
}
