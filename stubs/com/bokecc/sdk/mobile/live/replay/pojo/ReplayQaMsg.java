// Stand-in for the CC live SDK's replay question with its time
// (com.bokecc.sdk.mobile.live.replay.pojo), which is not served: plain data, the question and its
// answers as a ReplayQAMsg holds them, with the time it was asked at.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayQaMsg extends ReplayQAMsg {

    private int timeoffset;

    public int getTimeoffset() {
        return timeoffset;
    }

    public void setTimeoffset(int timeoffset) {
        this.timeoffset = timeoffset;
    }
}
