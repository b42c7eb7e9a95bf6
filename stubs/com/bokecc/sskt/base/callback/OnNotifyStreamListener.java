// Stand-in for the CC classroom SDK's OnNotifyStreamListener (com.bokecc.sskt.base.callback), which
// is not served.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;

import java.util.List;

public interface OnNotifyStreamListener {

    void onStreamAllowSub(SubscribeRemoteStream stream);

    void onStreamRemoved(SubscribeRemoteStream stream);

    void onStreamError();

    void onPlayQuality(String streamId, CCStreamQuality quality);

    void onPublishQuality(CCStreamQuality quality);

    void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo info);

    void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> infos);

    void onServerConnected();

    void onServerDisconnected();

    void onServerReconnect();

    void onServerInitSuccess();

    void onServerInitFail();

    void onReloadPreview();

    void onTryToConnection();

    void onServerPublishSuc();

    void onServerPublishFail();

    void onRouteOptimizationError(String message);

    void onStartRouteOptimization();

    void onStopRouteOptimization();

    void onStudentDownMai();
}
