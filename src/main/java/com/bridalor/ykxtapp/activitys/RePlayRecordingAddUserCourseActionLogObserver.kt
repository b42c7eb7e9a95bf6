/*
 * Receives the result of saving a course play record. When isFinish is set, success and failure
 * both stop playback and close the activity, so leaving never waits on the request succeeding.
 * With isFinish false the result is ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * 添加用户课程播放记录的 观察者
 */
class RePlayRecordingAddUserCourseActionLogObserver(private val activity: RePlayRecordingActivity, private val isFinish: Boolean, context: Context) : BaseObserver<RespBaseInfo>(context) {
    override fun onSuccess(t: RespBaseInfo?) {
        if (isFinish) {
            activity.duration = 0
            // Pending runnable callbacks and messages 1, 2 and 3 are cleared only when runnable is
            // set, so nothing posted earlier fires after the screen closes.
            if (activity.runnable != null) {
                activity.handler.removeCallbacks(activity.runnable)
                activity.handler.removeMessages(1)
                activity.handler.removeMessages(2)
                activity.handler.removeMessages(3)
            }
            //退出播放
            if (activity.mVodPlayer != null) {
                // The listener is detached before stopPlay so that player events no longer reach
                // the finishing activity.
                activity.mVodPlayer!!.setVodListener(null)
                activity.mVodPlayer!!.stopPlay(false)
            }
            activity.finish()
        }
    }

    override fun onFail(e: ApiException?) {
        if (isFinish) {
            activity.duration = 0
            if (activity.runnable != null) {
                activity.handler.removeCallbacks(activity.runnable)
                activity.handler.removeMessages(1)
                activity.handler.removeMessages(2)
                activity.handler.removeMessages(3)
            }
            //退出播放
            if (activity.mVodPlayer != null) {
                activity.mVodPlayer!!.setVodListener(null)
                activity.mVodPlayer!!.stopPlay(false)
            }
            activity.finish()
        }
    }

}
