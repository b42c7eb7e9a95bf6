/*
 * Thin wrappers over Toast.makeText. Each does nothing when the context is null, so callers can
 * pass a context that may already be gone. The overloads differ only in duration, a string
 * resource instead of text, or a gravity.
 */
package com.bridalor.ykxtapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    // account

    /** a short toast of a string resource */
    public static void showShort(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    // home

    /** a short toast at a gravity (e.g. Gravity.CENTER) */
    public static void showShort(Context context, String message, int gravity) {
        if (context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            // Zero offsets place the toast exactly at the given gravity.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }
}
