/*
 * Counts down and writes the remaining time into four TextViews as hours, minutes, seconds and a
 * two-digit fraction field. Each onTick splits the remaining milliseconds into those units with
 * the hr, min and sec divisors and formats them. onFinish sets all four fields to zero, then calls
 * the optional OnFinishListener set through the chainable setter.
 */
package com.bridalor.ykxtapp.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class ActicitvCountDownTimer extends CountDownTimer {
    //默认1000-毫秒级
    private int sec = 1000;
    /**
     * Divisors derived from sec: 60000 ms per minute and 3600000 ms per hour.
     */
    private int min = sec * 60;
    private int hr = min * 60;
    //hr:min:sec::ms
    private TextView textTimeHour, textTimeMin, textTimeSec, textTimeMs;
    /**
     * Used only by the first constructor, so the fraction field can change on every tick.
     */
    private static final long DEFAULT_INTERVAL = 100;
    private OnFinishListener onFinishListener = null;

    /**
     * 默认间隔100ms 刷新一次
     *
     * @param millisInFuture
     * @param hr
     * @param min
     * @param sec
     * @param ms
     */
    public ActicitvCountDownTimer(long millisInFuture, TextView hr, TextView min, TextView sec, TextView ms) {
        super(millisInFuture, DEFAULT_INTERVAL);
        this.textTimeHour = hr;
        this.textTimeMin = min;
        this.textTimeSec = sec;
        this.textTimeMs = ms;
    }

    /**
     * @param millisInFuture
     * @param countDownInterval
     * @param hr
     * @param min
     * @param sec
     * @param ms
     */
    public ActicitvCountDownTimer(long millisInFuture, long countDownInterval, TextView hr, TextView min, TextView sec, TextView ms) {
        super(millisInFuture, countDownInterval);
        this.textTimeHour = hr;
        this.textTimeMin = min;
        this.textTimeSec = sec;
        this.textTimeMs = ms;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit subtracts the larger units already taken, e.g. 3723456 ms gives 1 hr, 2 min, 3
        // sec and 456 ms.
        long lHr = millisUntilFinished / hr;
        long lMin = (millisUntilFinished - (lHr * hr)) / min;
        long lSec = (millisUntilFinished - (lHr * hr) - (lMin * min)) / sec;
        //需要处理毫秒级
        long lMs = (millisUntilFinished - (lHr * hr) - (lMin * min) - (lSec * sec));

        String strLHr = getTime(lHr);
        String strLMin = getTime(lMin);
        String strLSec = getTime(lSec);
        String strLMs = getMs(lMs);
        textTimeHour.setText(strLHr);
        textTimeMin.setText(strLMin);
        textTimeSec.setText(strLSec);
        textTimeMs.setText(strLMs);


    }

    private String getTime(long n) {
        String s;
        // Pads single digits to two characters, so 7 becomes "07"; 100 hours or more prints all
        // its digits.
        s= n >= 10 ? n + "" : "0" + n;
        return s;
    }

    private String getMs(long n) {
        String s=String.valueOf(n);
        String result="";
        //将毫秒显示两位
        if(n>100){
            result = s.substring(0,s.length()-1);
        }else{
            result="00";
        }

        return result;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ActicitvCountDownTimer setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    @Override
    public void onFinish() {
        // Writes zeros explicitly because the last onTick can leave a nonzero remainder on screen.
        textTimeHour.setText("00");
        textTimeMin.setText("00");
        textTimeSec.setText("00");
        textTimeMs.setText("00");
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }

}
