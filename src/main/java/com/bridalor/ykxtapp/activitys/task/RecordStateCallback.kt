package com.bridalor.ykxtapp.activitys.task

import com.bridalor.ykxtapp.utils.CLog
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

/**
 * Logs the states DoTaskActivity's recorder goes through and its errors.
 */
class RecordStateCallback : RecordStateListener {
    override fun onStateChange(state: RecordHelper.RecordState?) {
        CLog.e("AA", "录音状态：$state")
    }

    override fun onError(error: String?) {
        CLog.e("AA", "录音错误：$error")
    }
}
