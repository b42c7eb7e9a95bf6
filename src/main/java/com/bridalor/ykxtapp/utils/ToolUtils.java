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

    // cards_tasks

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" as "MM-dd HH:mm" (the homework lists' dates); a time in
     * another form is shown as it is, null as "".
     */
    public static String dateToMDHS(String date) {
        if (date == null) {
            return "";
        }
        try {
            java.util.Date parsed = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(date);
            return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(parsed);
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /**
     * The app's own directory for the files it writes (recordings, signatures), made if missing.
     */
    public static java.io.File getDir(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The heading of today's check-in for a time in ms, e.g. "12月14日 星期一".
     */
    public static String getDoCardTitle(String timeMillis) {
        long time;
        try {
            time = Long.parseLong(timeMillis);
        } catch (NumberFormatException e) {
            time = System.currentTimeMillis();
        }
        return new java.text.SimpleDateFormat("M月d日 EEEE", java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    /**
     * The bitmap as JPEG bytes of at most maxKb kilobytes (a share thumbnail), lowering the quality
     * as far as needed.
     */
    public static byte[] bitmap2Bytes(android.graphics.Bitmap bitmap, int maxKb) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The height of the navigation bar when it takes room at the bottom of the activity's screen,
     * else 0: popups shown at the centre are lifted by it.
     */
    public static int getNavigationBarHeightIfRoom(Activity activity) {
        android.util.DisplayMetrics real = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        android.util.DisplayMetrics shown = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        return Math.max(0, real.heightPixels - shown.heightPixels);
    }
}
