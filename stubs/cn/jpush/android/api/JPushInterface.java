// Stand-in for the JPush SDK (cn.jpush.android.api), which is not served: push can't be had here.
// It registers nothing; what a run or test sends reaches the app's receivers as a broadcast.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    // No push connection here: the alias is set nowhere.
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
