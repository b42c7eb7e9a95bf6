// Stand-in for the CC live SDK's co-host (speak) client (com.bokecc.sdk.mobile.live.rtc), which is not
// served: callers only implement its listener.
package com.bokecc.sdk.mobile.live.rtc;

public class RtcClient {

    public interface RtcClientListener {

        void onAllowSpeakStatus(boolean isAllowSpeak);

        void onEnterSpeak(boolean isVideoRtc, boolean needAdjust, String videoSize);

        void onDisconnectSpeak();

        void onSpeakError(Exception e);

        void onCameraOpen(int width, int height);
    }
}
