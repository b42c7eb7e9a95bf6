// Stand-in for the CC common library's report log manager (com.bokecc.common.log), which is not
// served: the log server can't be had, so entries go to Android's log and are sent nowhere.
package com.bokecc.common.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CCClassLogManager {

    private static final CCClassLogManager instance = new CCClassLogManager();
    private final Map<String, Object> baseInfo = new HashMap<>();

    public static CCClassLogManager getInstance() {
        return instance;
    }

    public void init(String businessId, String version) {
    }

    public void setBaseInfo(Map<String, Object> info) {
        baseInfo.clear();
        baseInfo.putAll(info);
    }

    public void log(String event, int code, long cost, int level, Map<String, Object> params) {
        Log.d("CCClassLogManager", event + " " + code + " " + cost + " " + params);
    }
}
