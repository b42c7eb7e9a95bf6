/*
 * Clears the local co-host state after a stream error: it resets the isRtcing flag, unpublishes,
 * stops the timer, then calls restRtc.
 */
package com.bridalor.ykxtapp.activitys

/**
 * 连麦出错
 */
internal class StreamErrorRunnable(val listener: StreamNotifyListener) : Runnable {
    override fun run() {
        listener.activity.isRtcing = false
        listener.activity.unPublishMine()
        listener.activity.stopCmTimer()
        listener.activity.restRtc()
    }
}
