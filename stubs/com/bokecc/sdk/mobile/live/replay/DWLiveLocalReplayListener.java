// Stand-in for the CC live SDK's offline replay listener (com.bokecc.sdk.mobile.live.replay), which is
// not served.
package com.bokecc.sdk.mobile.live.replay;

import java.util.ArrayList;

public interface DWLiveLocalReplayListener {

    void onLogInResult(int code, String vid);

    void onVideoDurationResult(int duration);

    void onVideoStartResult(int code, int videoWidth, int videoHeight);

    void onGetInavList(ArrayList<String> pptList);

    void onGetDocImgList(ArrayList<String> pptList);

    void onVideoPlayInfo(int duration, String buffer, boolean result);

    void onBufferStart();

    void onBufferEnd();

    void onPlayStateChange(int playState);
}
