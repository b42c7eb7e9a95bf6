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

    // orders

    /**
     * Seconds from the time now (milliseconds) to the end time ("yyyy-MM-dd HH:mm:ss", or without
     * seconds); 0 for a blank or unreadable end time.
     */
    public static long dateDiff(long now, String endTime) {
        java.util.Date end = parseDate(endTime);
        return end == null ? 0 : (end.getTime() - now) / 1000;
    }

    /** "MM月dd日 HH:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
    public static String dateToMDHS(String time) {
        return formatDate(time, "MM月dd日 HH:mm");
    }

    /** "MM-dd" of a "yyyy-MM-dd HH:mm:ss" time. */
    public static String dateToMonthDay(String time) {
        return formatDate(time, "MM-dd");
    }

    /** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
    public static String dateToHm(String time) {
        return formatDate(time, "HH:mm");
    }

    private static java.util.Date parseDate(String time) {
        if (time == null || time.trim().isEmpty()) return null;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(time.trim());
            } catch (java.text.ParseException ignored) {
            }
        }
        return null;
    }

    private static String formatDate(String time, String pattern) {
        java.util.Date date = parseDate(time);
        return date == null ? (time == null ? "" : time) : new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(date);
    }

    /** An amount with two decimals ("12.5" gives "12.50"); the text as it was if it is no number. */
    public static String getRateStr(String amount) {
        try {
            return new java.math.BigDecimal(amount.trim()).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return amount;
        }
    }

    /** An amount with two decimals. */
    public static String keepTwo(double amount) {
        return new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** Puts the text on the clipboard and says so. */
    public static void copy(String text, Context context) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
            ToastUtil.showShort(context, "复制成功");
        }
    }

    /** The text of a file in the app's assets; "" if it can't be read. */
    public static String getFromAssets(Context context, String fileName) {
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Height of the navigation bar when it takes room below the content, else 0. */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (!(context instanceof Activity)) return 0;
        View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (content == null || content.getHeight() == 0) return 0;
        int[] loc = new int[2];
        content.getLocationOnScreen(loc);
        return Math.max(0, dm.heightPixels - loc[1] - content.getHeight());
    }

    /** The folder that the app's downloads and cache go under. */
    public static java.io.File getDownloadDirectory(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** The cache folder under the downloads folder (ykxtCache), made if missing. */
    public static java.io.File getDir(Context context) {
        java.io.File dir = new java.io.File(getDownloadDirectory(context), "ykxtCache");
        dir.mkdirs();
        return dir;
    }
}
