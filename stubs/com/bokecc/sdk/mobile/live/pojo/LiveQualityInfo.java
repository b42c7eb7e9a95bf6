// Stand-in for the CC live SDK's video quality line (com.bokecc.sdk.mobile.live.pojo), which is not
// served: plain data.
package com.bokecc.sdk.mobile.live.pojo;

public class LiveQualityInfo {

    private int quality;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
