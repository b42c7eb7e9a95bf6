// Stand-in for the CC live SDK's replay player (com.bokecc.sdk.mobile.live.replay), which is not
// served: there is no recording here, so it plays nothing, is never playing, has no duration, and
// reports as its position the last one it was sought to.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.view.Surface;

public class DWReplayPlayer {

    /** The player's event callbacks; the empty player raises none. */
    public interface PlayerEvent {
    }

    private long position;

    public DWReplayPlayer(Context context) {
    }

    public void setPlayerEvent(PlayerEvent playerEvent) {
    }

    public void start() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return 0;
    }

    public void setSpeed(float speed) {
    }

    public void setSurface(Surface surface) {
    }

    public void release() {
    }
}
