/*
 * Adds a newly subscribable remote stream to the activity's video views; a null stream is ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.bean.SubscribeRemoteStream

/**
 * 有新的流添加
 */
internal class StreamAllowSubRunnable(val listener: StreamNotifyListener,private val stream: SubscribeRemoteStream?) : Runnable {
    override fun run() {
        if(stream != null) {
            listener.activity.addStream(stream)
        }
    }

}
