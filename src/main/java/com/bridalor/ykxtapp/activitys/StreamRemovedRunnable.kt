/*
 * Removes the view of a remote stream that has left; a null stream is ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.bean.SubscribeRemoteStream

/**
 * 有流移除
 */
internal class StreamRemovedRunnable(val listener: StreamNotifyListener,private val stream: SubscribeRemoteStream?) : Runnable {
    override fun run() {
        if(stream != null) {
            listener.activity.removeStreamView(stream)
        }
    }

}
