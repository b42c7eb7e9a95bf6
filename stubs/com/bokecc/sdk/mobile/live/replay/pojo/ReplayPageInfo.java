// Stand-in for the CC live SDK's replay document page (com.bokecc.sdk.mobile.live.replay.pojo),
// which is not served: plain data.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageInfo {

    private long time;
    private String url;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
