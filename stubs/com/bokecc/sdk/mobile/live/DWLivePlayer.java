// Stand-in for the CC live SDK's player (com.bokecc.sdk.mobile.live), which is not served: there is
// no stream here, so it plays nothing and is never playing.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.view.Surface;

public class DWLivePlayer {

    public DWLivePlayer(Context context) {
    }

    public void setSDK(DWLiveEngine engine) {
    }

    public void setSurface(Surface surface) {
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void setVolume(float left, float right) {
    }
}
