/*
 * Animates a TextView counting up from 0 to a target by posting a Counter runnable that shows one
 * precomputed value per step. startAnim splits the target into randomly sized increments and
 * cancels any Counter still queued on the same view. It records the new Counter in a weak map
 * keyed by the view, so the map keeps neither the view nor the counter alive.
 */
package com.bridalor.ykxtapp.utils;

import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * 数字累加动画 封装 开始
 * 调用方式 NumAddAnim.startAnim(textView, 1000);
 */
public class NumAddAnim {
    /**
     * 开始动画
     *
     * @param textV
     * @param num
     */
    public static void startAnim(TextView textV, int num) {
        startAnim(textV, num, 500);
    }

    public static void startAnim(TextView textV, int num, long time) {
        // Zero skips the animation and shows "0" directly.
        if (num == 0) {
            textV.setText(String.valueOf(num));
            return;
        }
        // Asks for about 100 steps per second, so the default 500 ms requests 50 steps.
        Integer[] nums = splitnum(num, (int) (time / 1000f * COUNTPERS));
        Counter counter = new Counter(textV, nums, time);
        WeakReference<Counter> oldRef = COUNTERS.get(textV);
        Counter old = oldRef == null ? null : oldRef.get();
        if (old != null) {
            textV.removeCallbacks(old);
        }
        COUNTERS.put(textV, new WeakReference<Counter>(counter));
        textV.post(counter);
    }

    private static final Map<TextView, WeakReference<Counter>> COUNTERS =
            new WeakHashMap<TextView, WeakReference<Counter>>();

    private static final int COUNTPERS = 100;

    private static Integer[] splitnum(int num, int count) {
        Random random = new Random();
        int numtemp = num;
        int next;
        int sum = 0;
        LinkedList<Integer> nums = new LinkedList<Integer>();
        nums.add(0);
        while (true) {
            // Steps average num/count; for num 1000 and count 50, each step falls in 0..39 before
            // the zero step is raised to 1.
            next = (int) (random.nextFloat() * num * 2) / count;
            // a zero step would never reach num
            if (next <= 0) {
                next = 1;
            }
            System.out.println("next:" + next);
            if (numtemp - next < 0) {
                break;
            }
            sum += next;
            nums.add(sum);
            numtemp -= next;
        }
        // The final entry is always num, which covers the remainder the loop stopped short of.
        nums.add(num);
        return nums.toArray(new Integer[0]);
    }

    static class Counter implements Runnable {
        private int i = 0;
        private final TextView view;

        private Integer[] nums;
        private long pertime;

        Counter(TextView view, Integer[] nums, long time) {
            this.view = view;
            this.nums = nums;
            // Spreads the total time evenly over every value, including the leading 0 and the
            // final num.
            this.pertime = time / nums.length;
        }


        public void run() {

            // Stops once the last value has been shown.
            if (i > nums.length - 1) {
                view.removeCallbacks(this);
                return;
            }
            view.setText(nums[i++].toString());

            // Removing before reposting leaves at most one pending callback for this counter.
            view.removeCallbacks(this);
            view.postDelayed(this, pertime);
        }
    }
}
