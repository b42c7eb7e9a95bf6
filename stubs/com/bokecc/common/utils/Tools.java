// Stand-in for the CC common library's Tools (com.bokecc.common.utils), which is not served: its
// log calls write to Android's log.
package com.bokecc.common.utils;

import android.util.Log;

public class Tools {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
