/*
 * Handles the reply to a course action-log request made from RePlayActivity. When built with
 * isFinish true, it tears the replay screen down and finishes it whatever the server answered,
 * because onSuccess and onFail run the same steps. With isFinish false, both callbacks do nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class AddUserCourseActionLogObserver(val activity: RePlayActivity, private val isFinish: Boolean, context: Context) : BaseObserver<RespBaseInfo>(context) {

    /**
     * The response body is never read; only isFinish decides what happens.
     */
    override fun onSuccess(t: RespBaseInfo?) {
        if (isFinish) {
            activity.let {
                it.duration = 0
                // The runnable and messages 1, 2 and 3 are removed only when runnable is set, so
                // nothing already posted on the handler fires after finish.
                if (it.runnable != null) {
                    it.handler.removeCallbacks(it.runnable)
                    it.handler.removeMessages(1)
                    it.handler.removeMessages(2)
                    it.handler.removeMessages(3)
                }
                // The player is released only when dwLive is non-null; dwLive is then paused,
                // stopped and destroyed, in that order.
                if (it.dwLive != null) {
                    it.player?.release()
                    it.dwLive?.pause()
                    it.dwLive?.stop()
                    it.dwLive?.onDestroy()
                }
                it.stopTimerTask()
                it.finish()
            }
        }
    }

    /**
     * Same teardown as onSuccess, so a failed request still closes the screen.
     */
    override fun onFail(e: ApiException) {
        if (isFinish) {
            activity.let {
                it.duration = 0
                if (it.runnable != null) {
                    it.handler.removeCallbacks(it.runnable)
                    it.handler.removeMessages(1)
                    it.handler.removeMessages(2)
                    it.handler.removeMessages(3)
                }
                if (it.dwLive != null) {
                    it.player?.release()
                    it.dwLive?.pause()
                    it.dwLive?.stop()
                    it.dwLive?.onDestroy()
                }
                it.stopTimerTask()
                it.finish()
            }
        }
    }
}
