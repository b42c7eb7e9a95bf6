package com.bridalor.ykxtapp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * A stable id for this device (customer chat uses it as the token of a user who is not logged
 * in): the SHA-1 of the Android id and the build's fields, in hex.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = (androidId == null ? "" : androidId) + Build.BOARD + Build.BRAND + Build.DEVICE
                + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(source.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return UUID.nameUUIDFromBytes(source.getBytes()).toString().replace("-", "");
        }
    }
}
