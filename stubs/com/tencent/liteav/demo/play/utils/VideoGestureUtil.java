// Stand-in for SuperPlayer's VideoGestureUtil (com.tencent.liteav.demo.play.utils), the LiteAV demo module,
// which is not served: the app only creates one (it calls none of its brightness and volume gestures).
package com.tencent.liteav.demo.play.utils;

import android.content.Context;

public class VideoGestureUtil {

    public VideoGestureUtil(Context context) {
    }
}
