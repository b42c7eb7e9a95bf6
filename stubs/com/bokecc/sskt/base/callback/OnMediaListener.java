// Stand-in for the CC classroom SDK's OnMediaListener (com.bokecc.sskt.base.callback), which is not
// served.
package com.bokecc.sskt.base.callback;

public interface OnMediaListener {

    void onVideo(String userId, boolean videoOn, boolean isPublisher);

    void onAudio(String userId, boolean audioOn, boolean isPublisher);

    void onScreenShare(String userId, boolean sharing);

    void onCameraAngle(String userId, String angle);
}
