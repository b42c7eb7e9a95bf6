// Stand-in for the CC live SDK's offline replay (com.bokecc.sdk.mobile.live.replay), which is not
// served: one instance per process; it takes the unpacked folder of a downloaded replay and plays
// nothing from it.
package com.bokecc.sdk.mobile.live.replay;

import android.view.Surface;

import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLiveLocalReplay {

    private static final DWLiveLocalReplay instance = new DWLiveLocalReplay();

    public static DWLiveLocalReplay getInstance() {
        return instance;
    }

    public void setReplayParams(DWLiveLocalReplayListener listener, DWReplayPlayer player, DocView docView, String playDir) {
    }

    public void start(Surface surface) {
    }

    public void stop() {
    }
}
