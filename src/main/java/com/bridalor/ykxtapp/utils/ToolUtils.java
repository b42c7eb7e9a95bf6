package com.bridalor.ykxtapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;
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

    // account

    /** "yyyy-MM-dd HH:mm:ss" (or a date alone) shown as "yyyy-MM-dd"; an empty or null text stays "" */
    public static String dateToYmd(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "";
        }
        String d = date.trim();
        return d.length() > 10 ? d.substring(0, 10) : d;
    }

    /** a date as "yyyy-MM-dd" */
    public static String dateToStrLong(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(date);
    }

    /** copies the text to the clipboard and says so */
    public static void copy(String text, Context context) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
        ToastUtil.showShort(context, "复制成功");
    }

    /** a password of 6 to 18 characters holding both letters and digits, and nothing else */
    public static boolean isLetterDigit(String str) {
        return str != null && str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,18}$");
    }

    /** the height of the navigation bar when the screen shows one below the content, else 0 */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        Activity activity = (Activity) context;
        android.util.DisplayMetrics real = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        android.util.DisplayMetrics shown = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        return Math.max(0, real.heightPixels - shown.heightPixels);
    }

    /** the text of a file in assets, "" when it can't be read */
    public static String getFromAssets(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(
                context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (java.io.IOException e) {
            return "";
        }
        return sb.toString();
    }

    /** the app's own download directory (made when missing) */
    public static java.io.File getDir(Context context) {
        java.io.File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new java.io.File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** the version name of the installed app, "" when unknown */
    public static String packageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** the version code of the installed app, 0 when unknown */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** whether the user lets the app post notifications */
    public static boolean isNotificationEnabled(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** the size of the files under dir plus the given bytes (an image cache), as "12.3MB" */
    public static String getCacheSize(java.io.File dir, long extraBytes) {
        double size = folderSize(dir) + extraBytes;
        String[] units = {"B", "KB", "MB", "GB"};
        int u = 0;
        while (size >= 1024 && u < units.length - 1) {
            size /= 1024;
            u++;
        }
        if (u == 0) {
            return ((long) size) + units[u];
        }
        return new java.math.BigDecimal(size).setScale(1, java.math.BigDecimal.ROUND_HALF_UP).toPlainString() + units[u];
    }

    private static long folderSize(java.io.File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /** deletes the app's internal cache files */
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(java.io.File dir) {
        java.io.File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (java.io.File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    // downloads

    /** whether the external storage is mounted */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** the used part of the external storage, in percent */
    public static int getUseMemoryPercentage(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        return total <= 0 ? 0 : (int) ((total - stat.getAvailableBytes()) * 100 / total);
    }

    /** the size of the external storage, as text (e.g. "64.00 GB") */
    public static String getExternalMemorySize(Context context) {
        return Formatter.formatFileSize(context, new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
    }

    /** the free space on the external storage, as text */
    public static String getAvailableExternalMemorySize(Context context) {
        return Formatter.formatFileSize(context, new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes());
    }

    /** deletes a file, or a folder with everything in it */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** opens a downloaded file with an app that views its type */
    public static void openFile(String filePath, Context context) {
        File file = new File(filePath);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.getDefault()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) { // no viewer, or a file: uri the platform refuses
            ToastUtil.showShort(context, "没有可以打开此文件的应用");
        }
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

    // live

    /**
     * A play position in ms as the players show it: "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
