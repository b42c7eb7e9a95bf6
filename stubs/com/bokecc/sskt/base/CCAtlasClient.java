// Stand-in for the CC classroom SDK's client (com.bokecc.sskt.base), which is not served: one instance per process.
package com.bokecc.sskt.base;

public class CCAtlasClient {

    private static final CCAtlasClient instance = new CCAtlasClient();

    public static CCAtlasClient getInstance() {
        return instance;
    }
}
