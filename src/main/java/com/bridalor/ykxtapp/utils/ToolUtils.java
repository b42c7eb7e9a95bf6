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

    /** The folder that the app's downloads and cache go under. */
    public static java.io.File getDownloadDirectory(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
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
}
