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

    // courses

    /** A bitmap as JPEG bytes of at most maxKb kilobytes (a share thumbnail), lowering the quality until it fits. */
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

    /** Puts text on the clipboard and says so. */
    public static void copy(String text, Context context) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
        ToastUtil.showShort(context, "复制成功");
    }

    private static long courseDateMillis(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String courseDateFormat(String date, String pattern) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(courseDateMillis(date)));
    }

    /** Seconds from now (ms) to end ("yyyy-MM-dd HH:mm:ss"), for countdowns; 0 once it has passed. */
    public static long dateDiff(long now, String end) {
        return Math.max(0, (courseDateMillis(end) - now) / 1000);
    }

    /** Whether the on-sale date ("yyyy-MM-dd HH:mm:ss") is still to come at now (ms). */
    public static boolean dateShelf(String shelfDate, long now) {
        return courseDateMillis(shelfDate) > now;
    }

    /** "yyyy-MM-dd HH:mm:ss" as "HH:mm". */
    public static String dateToHm(String date) {
        return courseDateFormat(date, "HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" as "MM月dd日". */
    public static String dateToMonthDay(String date) {
        return courseDateFormat(date, "MM月dd日");
    }

    /** "yyyy-MM-dd HH:mm:ss" as "HH:mm" (a lesson's start or end in a time range). */
    public static String dateToMs(String date) {
        return courseDateFormat(date, "HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") as "MM月dd日". */
    public static String dateToStr(String date) {
        if (date != null && date.length() == 10) {
            date = date + " 00:00:00";
        }
        return courseDateFormat(date, "MM月dd日");
    }

    /** Seconds as "HH:mm:ss". */
    public static String getHMS(long seconds) {
        return String.format(java.util.Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The height of the navigation bar when the screen shows one, else 0. */
    public static int getNavigationBarHeightIfRoom(Context context) {
        android.content.res.Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id <= 0 || !(context instanceof Activity)) {
            return 0;
        }
        View content = ((Activity) context).getWindow().getDecorView();
        android.util.DisplayMetrics dm = res.getDisplayMetrics();
        return content.getHeight() > 0 && content.getHeight() < dm.heightPixels ? res.getDimensionPixelSize(id) : 0;
    }

    /** Rich text from the server made to fit a WebView: images no wider than the screen. */
    public static String getNewContent(String html) {
        if (html == null) {
            return "";
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
    }

    /** A date string of the given pattern in ms; 0 when it can't be read. */
    public static long getStringToDate(String date, String pattern) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        try {
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** Opens WeChat; says so when it isn't installed. */
    public static void startWeChat(Context context) {
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.showShort(context, "请先安装微信");
            return;
        }
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
