/*
 * Reads and writes single string and boolean values in a SharedPreferences file chosen by name and
 * opened in private mode. Each call opens the file again by name, so a reader sees a writer's
 * value only when both pass the same name. Getters return the caller's default when the key is
 * absent.
 */
package vellador.zhixing.com.vellador.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named SharedPreferences file.
 */
public class SPUtils {

    public static String getStringPreference(Context context, String name, String key, String defValue) {
        // getString throws ClassCastException if the key holds a value of another type, for
        // example one written by setBooleanPreferences.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setStringPreferences(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // apply() puts the value in memory at once and writes the file in the background, so a
        // read right after sees it.
        editor.putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String name, String key, boolean defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanPreferences(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value).apply();
    }
}
