// Stand-in for the CC live SDK's replay constants (com.bokecc.sdk.mobile.live.replay), which is not
// served.
package com.bokecc.sdk.mobile.live.replay;

public class ReplayGlobalParam {

    public enum WarningType {
        NONE_WIFI, RECORD_NOT_EXIST
    }
}
