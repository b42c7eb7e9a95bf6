// Stand-in for SuperPlayer's TCTimeUtils (com.tencent.liteav.demo.play.utils), the LiteAV demo module, which is
// not served: a time in seconds as mm:ss, or hh:mm:ss from an hour on.
package com.tencent.liteav.demo.play.utils;

public class TCTimeUtils {

    public static String formattedTime(long second) {
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        String ms = (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
        return h > 0 ? (h < 10 ? "0" : "") + h + ":" + ms : ms;
    }
}
