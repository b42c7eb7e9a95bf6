package com.bridalor.ykxtapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers the screens share.
 */
public class ToolUtils {

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    public static void HideKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * Dims the activity's window behind a popup (alpha below 1) or lifts the dimming (1).
     */
    public static void setBackgroundAlpha(Context context, float bgAlpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    // points

    /**
     * The day of a time in milliseconds, as "yyyy-MM-dd".
     */
    public static String getYmd(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    /**
     * The days from a "yyyy-MM-dd" day to the end of its month, that day included, as "yyyy-MM-dd".
     */
    public static java.util.List<String> getMonthRemainingDays(String ymd) {
        java.util.List<String> days = new java.util.ArrayList<>();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        try {
            calendar.setTime(format.parse(ymd));
        } catch (java.text.ParseException e) {
            return days;
        }
        int last = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int day = calendar.get(java.util.Calendar.DAY_OF_MONTH); day <= last; day++) {
            calendar.set(java.util.Calendar.DAY_OF_MONTH, day);
            days.add(format.format(calendar.getTime()));
        }
        return days;
    }

    /**
     * An HTML fragment from the server as a page whose pictures fit the screen's width.
     */
    public static String getNewContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    // qa

    /**
     * The height of the navigation bar where the screen shows one below the app, else 0.
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        android.util.DisplayMetrics real = new android.util.DisplayMetrics();
        android.util.DisplayMetrics shown = new android.util.DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(shown);
        return Math.max(0, real.heightPixels - shown.heightPixels);
    }
}
