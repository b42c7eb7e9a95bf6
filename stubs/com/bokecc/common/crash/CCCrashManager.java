// Stand-in for the CC common library's crash reporter (com.bokecc.common.crash), which is not
// served: it keeps the business params and reports nowhere.
package com.bokecc.common.crash;

import java.util.HashMap;
import java.util.Map;

public class CCCrashManager {

    private static final CCCrashManager instance = new CCCrashManager();
    private final Map<Object, Object> params = new HashMap<>();

    public static CCCrashManager getInstance() {
        return instance;
    }

    public void setBusinessParams(Map<Object, Object> businessParams) {
        params.clear();
        params.putAll(businessParams);
    }

    public void reportExecute() {
    }
}
