// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), which is not served: no share app answers here,
// so there is no result to take in and nothing to release.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    // Umeng's common SDK (UMConfigure.init) takes a share SDK holding this field for one it works with.
    private static boolean isZyb;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
