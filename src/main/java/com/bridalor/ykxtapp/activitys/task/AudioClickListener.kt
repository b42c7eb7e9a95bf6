package com.bridalor.ykxtapp.activitys.task

import android.view.View
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean

/**
 * Plays or pauses the model reading of one topic on the screen's player. Starting it stops
 * whatever else played: every topic's audio marks go back to 0 and this one's becomes 1.
 */
class AudioClickListener(private val adapter: CorrectTaskAdapter, private val taskBean: RespTaskTeacherDetailBean.Data.HomeworkUser) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as TaskCorrectActivity
        if (taskBean.audioStatus == null || taskBean.audioStatus != 1) {
            activity.loadingDialog?.show()
            for (item in activity.taskDetailBeanList) {
                item.audioStatus = 0
                item.userAudioStatus = 0
                item.teacherAudioStatus = 0
            }
            if (activity.audioUrl == taskBean.topicAudioUrl) {
                activity.mVodPlayer?.resume()
            } else {
                activity.mVodPlayer?.stopPlay(true)
                activity.audioUrl = taskBean.topicAudioUrl ?: ""
                activity.mVodPlayer?.startPlay(activity.audioUrl)
            }
            taskBean.audioStatus = 1
        } else {
            taskBean.audioStatus = 0
            activity.mVodPlayer?.pause()
        }
        adapter.notifyDataSetChanged()
    }
}
