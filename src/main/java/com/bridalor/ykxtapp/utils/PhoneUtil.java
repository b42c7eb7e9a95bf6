package com.bridalor.ykxtapp.utils;

import java.util.regex.Pattern;

/**
 * Checks phone numbers the user types.
 */
public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * true for an 11-digit mainland mobile number (1, then 3 to 9, then nine digits).
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
