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

    // home
    /**
     * Today's date as "yyyy-MM-dd": the day a once-a-day prompt was last shown.
     */
    public static String getTodayDay() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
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
     * A time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateToStrLong(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(date);
    }

    /**
     * The height of the on-screen navigation bar below the activity's window (0 when there is
     * none, or without an activity): a centred popup is raised by it.
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        android.util.DisplayMetrics real = new android.util.DisplayMetrics();
        display.getRealMetrics(real);
        android.util.DisplayMetrics shown = new android.util.DisplayMetrics();
        display.getMetrics(shown);
        return Math.max(0, real.heightPixels - shown.heightPixels);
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
     * News HTML made to fit the screen: pictures as wide as the page at most, their height kept in
     * proportion.
     */
    public static String getNewContent(String html) {
        if (html == null) {
            return "";
        }
        return "<style>img{max-width:100% !important;height:auto !important;}</style>" + html;
    }

    /**
     * The picture as JPEG bytes of at most {@code maxKb} KB (a share thumbnail), lowering the quality
     * step by step.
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
}
