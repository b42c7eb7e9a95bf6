// Stand-in for the CC live SDK's replay question with its time
// (com.bokecc.sdk.mobile.live.replay.pojo), which is not served: plain data.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayQaMsg {

    private int timeoffset;

    public int getTimeoffset() {
        return timeoffset;
    }

    public void setTimeoffset(int timeoffset) {
        this.timeoffset = timeoffset;
    }
}
