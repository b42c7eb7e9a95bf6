// Stand-in for the CC document view's manager (com.bokecc.ccdocview), which is not served: one instance per process.
package com.bokecc.ccdocview;

public class CCDocViewManager {

    private static final CCDocViewManager instance = new CCDocViewManager();

    public static CCDocViewManager getInstance() {
        return instance;
    }
}
