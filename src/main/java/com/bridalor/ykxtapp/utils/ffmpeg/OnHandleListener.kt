/*
 * Callback contract that reports a task's start, progress, messages and final result code.
 */
package com.bridalor.ykxtapp.utils.ffmpeg

interface OnHandleListener {
    fun onBegin()
    fun onEnd(resultCode: Int, resultMsg: String)
    fun onProgress(progress: Int, duration: Int)
    fun onMsg(msg: String)
}
