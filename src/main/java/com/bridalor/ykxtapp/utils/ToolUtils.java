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

    // start

    /**
     * Whether a process of this package is running (MyReceiver opens the pushed screen directly then,
     * else it starts the app from its splash).
     */
    public static boolean isAppAlive(Context context, String packageName) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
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

    /** the app's own cache directory, ykxtCache under getDownloadDirectory (made when missing) */
    public static java.io.File getDir(Context context) {
        java.io.File dir = new java.io.File(getDownloadDirectory(context), "ykxtCache");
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

    // points

    /**
     * The day of a time in milliseconds, as "yyyy-MM-dd".
     */
    public static String getYmd(long time) {
        return dateToStrLong(new java.util.Date(time));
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
     * A remaining time in ms as "HH:mm:ss", hours not wrapped at a day (a question's 48-hour
     * answer window: "47:59:59"); 0 or less gives "00:00:00".
     */
    public static String stringForTimes(long timeMs) {
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        return String.format(java.util.Locale.CHINA, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60);
    }

    /**
     * The ms gone by from the date {@code date} ("yyyy-MM-dd HH:mm:ss") to {@code now} (ms): how
     * long a question has been answered; {@code now} itself when the date can't be read.
     */
    public static long dateShelfForMillisecond(String date, long now) {
        return now - getStringToDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    // home
    /**
     * A span in ms as {hours, minutes, seconds} for a countdown label: 3725000 gives {1, 2, 5}.
     */
    public static long[] parseMillToTime(long mill) {
        long totalSeconds = mill / 1000;
        return new long[]{totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60};
    }

    /**
     * Today's date as "yyyy-MM-dd": the day a once-a-day prompt was last shown.
     */
    public static String getTodayDay() {
        return dateToStrLong(new java.util.Date());
    }

    /**
     * The query parameters of a link, by name ("JswApp://classDetail?skuId=3" gives skuId=3).
     */
    public static java.util.Map<String, String> getUrlPramNameAndValue(String url) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * Seconds from the time {@code start} (ms) to the date {@code end} ("yyyy-MM-dd HH:mm:ss");
     * negative once it has passed, 0 when the date can't be read.
     */
    public static long dateDiff(long start, String end) {
        try {
            java.util.Date date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(end);
            return (date.getTime() - start) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Saves the picture into the phone's gallery (MediaStore) and says so; ServiceFragment's QR code.
     */
    public static void saveImageToGallery(android.graphics.Bitmap bitmap, Activity activity) {
        String url = android.provider.MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "ykxt_" + System.currentTimeMillis(), null);
        ToastUtil.showShort(activity, url != null ? "图片已保存到相册" : "图片保存失败");
    }

    /**
     * Whole days from the second time to the first (first minus second): positive while the first
     * is later; two dates alone count from the first to the second (a class's start to its end).
     * Times are "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") strings or epoch milliseconds; one that
     * can't be read counts as 0 days. CourseFragment's class expiry, overdue days and class length.
     */
    public static long dateDiffForDay(String first, long second) {
        Long t = parseDayTime(first);
        return t == null ? 0 : (t - second) / (24L * 60 * 60 * 1000);
    }

    public static long dateDiffForDay(long first, String second) {
        Long t = parseDayTime(second);
        return t == null ? 0 : (first - t) / (24L * 60 * 60 * 1000);
    }

    public static long dateDiffForDay(String first, String second) {
        Long a = parseDayTime(first);
        Long b = parseDayTime(second);
        return a == null || b == null ? 0 : (b - a) / (24L * 60 * 60 * 1000);
    }

    private static Long parseDayTime(String time) {
        if (time == null) return null;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(time).getTime();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // orders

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

    /** The folder that the app's downloads and cache go under. */
    public static java.io.File getDownloadDirectory(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    // exams

    /** The text of an HTML fragment: scripts, styles and every tag removed, trimmed. */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }

    /** An HTML fragment as a page for a WebView whose long words and pictures fit its width. */
    public static String webViewBreak(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>body{word-wrap:break-word;word-break:break-all;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + html + "</body></html>";
    }

    /**
     * Minutes from {@code start} to {@code end} (both "yyyy-MM-dd HH:mm:ss"), the length of an
     * exam; 0 when either can't be read.
     */
    public static long examDay(String start, String end) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A picture of the whole view; of a scroll view, of all its content (the children's height).
     */
    public static android.graphics.Bitmap getBitmapByView(View view) {
        int height = view.getHeight();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            int children = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                children += group.getChildAt(i).getHeight();
            }
            height = Math.max(height, children);
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, height), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The picture as JPEG, its quality lowered in steps of 10 until it is under 100 KB. */
    public static android.graphics.Bitmap compressImage(android.graphics.Bitmap image) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int quality = 100;
        image.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > 100 && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        android.graphics.Bitmap compressed = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return compressed != null ? compressed : image;
    }

    /**
     * The month of a "yyyy-MM" exam date without its leading zero ("2026-05" gives "5"); text that
     * is no such date is given back as it is.
     */
    public static String dateToMonth(String date) {
        String[] parts = date.split("-");
        if (parts.length < 2) {
            return date;
        }
        try {
            return String.valueOf(Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return date;
        }
    }

    // courses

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

    /** Whether the on-sale date ("yyyy-MM-dd HH:mm:ss") is still to come at now (ms). */
    public static boolean dateShelf(String shelfDate, long now) {
        return courseDateMillis(shelfDate) > now;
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

    // exams (mock exams)

    /** The day of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") date as "yyyy-MM-dd", as {@link #dateToYmd}. */
    public static String dateToYMD(String date) {
        return dateToYmd(date);
    }

    /** The weekday of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") date, "周一" to "周日"; "" when it can't be read. */
    public static String dateToWeek(String date) {
        Long time = parseDayTime(date);
        if (time == null) {
            return "";
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.Locale.CHINA);
        calendar.setTimeInMillis(time);
        String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return days[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }

    /** Shows the message in a short toast. */
    public static void showToast(Context context, String message) {
        ToastUtil.showShort(context, message);
    }

    /** Whether any network is connected now (the live room's speak timer drops the call when it isn't). */
    public static boolean isNetworkConnected(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The length in ms of a lesson from its begin date ("yyyy-MM-dd HH:mm[:ss]") to its end, which
     * is a full date or only the time of day on the begin date ("HH:mm"); 0 when either can't be read.
     */
    public static long dateShelfForSecond(String beginDate, String endDate) {
        if (beginDate == null || endDate == null) return 0;
        String begin = beginDate.trim();
        String end = endDate.trim();
        if (!end.contains("-") && begin.length() >= 10) {
            end = begin.substring(0, 10) + " " + end;
        }
        Long b = parseDateTime(begin);
        Long e = parseDateTime(end);
        if (b == null || e == null) return 0;
        return Math.max(0, e - b);
    }

    private static Long parseDateTime(String date) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(date).getTime();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Focuses the edit text and opens the soft keyboard for it. */
    public static void showSoftInputFromWindow(Activity activity, android.widget.EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, 0);
    }
}
