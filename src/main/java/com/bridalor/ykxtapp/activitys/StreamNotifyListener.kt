/*
 * Takes the SDK's stream events and acts on only three: a stream becoming subscribable, a stream
 * error and a stream removal. Each of these is posted as a runnable to the activity's UI thread.
 * The other callbacks, covering quality, sound levels, server state, publishing and route
 * optimisation, are empty and have no effect.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.bean.SubscribeRemoteStream
import com.bokecc.sskt.base.callback.OnNotifyStreamListener
import com.bokecc.stream.bean.CCStreamQuality
import com.bokecc.stream.bean.CCStreamSoundLevelInfo

/**
 * 监听连麦的回调
 */
class StreamNotifyListener(val activity: ClassRoomActivity) : OnNotifyStreamListener{
    override fun onPlayQuality(streamId: String?, quality: CCStreamQuality?) {
    }

    override fun onCaptureSoundLevelUpdate(info: CCStreamSoundLevelInfo?)    {}
    override fun onSoundLevelUpdate(infos: MutableList<CCStreamSoundLevelInfo>?) {}



    override fun onServerConnected() {}
    override fun onServerDisconnected() {}
    override fun onServerReconnect() {}
    override fun onServerInitSuccess() {}
    override fun onServerInitFail() {}
    override fun onReloadPreview() {}
    override fun onTryToConnection() {}
    override fun onServerPublishSuc() {}
    override fun onServerPublishFail() {}
    override fun onPublishQuality(quality: CCStreamQuality?) {}
    /**
     * The stream may be null here; the runnable checks it when it runs on the UI thread.
     */
    override fun onStreamAllowSub(stream: SubscribeRemoteStream?) {
        activity.runOnUiThread(StreamAllowSubRunnable(this,stream))
    }
    override fun onStreamError() {
        activity.runOnUiThread(StreamErrorRunnable(this))
    }
    /**
     * Null handling matches onStreamAllowSub.
     */
    override fun onStreamRemoved(stream: SubscribeRemoteStream?) {
        activity.runOnUiThread(StreamRemovedRunnable(this,stream))
    }
    override fun onRouteOptimizationError(message: String?) {}
    override fun onStartRouteOptimization() {}
    override fun onStopRouteOptimization() {}
    override fun onStudentDownMai() {}
}
