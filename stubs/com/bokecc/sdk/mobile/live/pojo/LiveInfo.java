// Stand-in for the CC live SDK's running live info (com.bokecc.sdk.mobile.live.pojo), which is not
// served: plain data.
package com.bokecc.sdk.mobile.live.pojo;

public class LiveInfo {

    private int liveDuration;

    public int getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(int liveDuration) {
        this.liveDuration = liveDuration;
    }
}
