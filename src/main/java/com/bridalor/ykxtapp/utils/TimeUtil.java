/*
 * Formats durations as zero-padded text. getFormatTime takes milliseconds and the other methods
 * take whole seconds, and every one pads its parts through getFillZero.
 */
package com.bridalor.ykxtapp.utils;

public class TimeUtil {

    /**
     * millis  转换分和秒
     *
     * @param millis
     * @return
     */
    public static String getFormatTime(long millis) {
        // Minutes are not wrapped at 60: 125000 ms reads "02:05", while 3900000 ms reads "65:00".
        long ss = 1000;
        long mi = ss * 60;
        long minute = millis / mi;
        long second = millis % mi / ss;
        return getFillZero(minute) + ":" + getFillZero(second);

    }


    /**
     * 秒  转换分和秒
     *
     * @param millis
     * @return
     */
    public static String getFormatBigTime(long millis) {
        // Input here is seconds, so 125 gives "02分05秒".
        long minute = millis / 60;
        long second = millis % 60;
        return getFillZero(minute) + "分" + getFillZero(second) + "秒";

    }

    public static String strForTime(long timeMs) {
        // The argument is treated as seconds despite its name. Example: 3725 gives 1 hour, 2
        // minutes and 5 seconds, "01:02:05", and hours are never wrapped.
        long totalSeconds = timeMs;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return getFillZero(hours) + ":" + getFillZero(minutes) + ":" + getFillZero(seconds);


    }

    public static String strForTimeToCoupon(long timeMs) {
        long totalSeconds = timeMs;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return getFillZero(hours) + "小时"+getFillZero(minutes)+"分"+getFillZero(seconds)+"秒";


    }

    public static String strForTimeToHour(long timeMs) {
        long totalSeconds = timeMs;
        // Whole hours only, so 3725 gives "01". For the same input the minute method gives "02"
        // and the second method gives "05".
        long hours = totalSeconds / 3600;
        return getFillZero(hours) + "";


    }

    public static String strForTimeToMinute(long timeMs) {
        long totalSeconds = timeMs;

        long minutes = (totalSeconds  % 3600) / 60;

        return getFillZero(minutes) + "";


    }

    public static String strForTimeToSecond(long timeMs) {

        long totalSeconds = timeMs;

        long seconds = (totalSeconds  % 3600) % 60;

        return getFillZero(seconds) + "";


    }


    /**
     * 时间数字补零
     *
     * @param time 时间(整数)
     * @return
     */
    public static String getFillZero(long time) {
        // Only values below 10 are padded, so 100 stays "100" and nothing is cut to two digits.
        if (time < 10) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }
}
