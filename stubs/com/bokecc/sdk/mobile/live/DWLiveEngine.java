// Stand-in for the CC live SDK's engine (com.bokecc.sdk.mobile.live), which is not served: it keeps
// the context the app starts it with.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {

    private static DWLiveEngine instance;
    private final Context context;

    private DWLiveEngine(Context context) {
        this.context = context;
    }

    public static void init(Context context, boolean debug) {
        instance = new DWLiveEngine(context.getApplicationContext());
    }

    public static DWLiveEngine getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
