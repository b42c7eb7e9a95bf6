package com.bridalor.ykxtapp.activitys.task

import com.zlw.main.recorderlib.recorder.listener.RecordDataListener

/**
 * DoTaskActivity's recorder data listener: the audio is used only as the finished file, so the
 * data is not kept.
 */
class RecordDataCallback : RecordDataListener {
    override fun onData(data: ByteArray?) {
    }
}
