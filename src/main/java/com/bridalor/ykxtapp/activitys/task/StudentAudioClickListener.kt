package com.bridalor.ykxtapp.activitys.task

import android.view.View
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean

/**
 * Plays or pauses the student's recording of one topic on the screen's player. Starting it stops
 * whatever else played: every topic's audio marks go back to 0 and this one's becomes 1.
 */
class StudentAudioClickListener(private val adapter: CorrectTaskAdapter, private val taskBean: RespTaskTeacherDetailBean.Data.HomeworkUser) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as TaskCorrectActivity
        if (taskBean.userAudioStatus == null || taskBean.userAudioStatus != 1) {
            activity.loadingDialog?.show()
            for (item in activity.taskDetailBeanList) {
                item.audioStatus = 0
                item.userAudioStatus = 0
                item.teacherAudioStatus = 0
            }
            if (activity.audioUrl == taskBean.userAudioUrl) {
                activity.mVodPlayer?.resume()
            } else {
                activity.mVodPlayer?.stopPlay(true)
                activity.audioUrl = taskBean.userAudioUrl ?: ""
                activity.mVodPlayer?.startPlay(activity.audioUrl)
            }
            taskBean.userAudioStatus = 1
        } else {
            taskBean.userAudioStatus = 0
            activity.mVodPlayer?.pause()
        }
        adapter.notifyDataSetChanged()
    }
}
