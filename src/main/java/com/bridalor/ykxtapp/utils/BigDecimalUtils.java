package com.bridalor.ykxtapp.utils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on money and time strings: each result is rounded half up to the given number
 * of decimals and returned as a plain string ("12.30").
 */
public class BigDecimalUtils {

    public static String add(String v1, String v2, int scale) {
        return scaled(new BigDecimal(v1).add(new BigDecimal(v2)), scale);
    }

    public static String sub(String v1, String v2, int scale) {
        return scaled(new BigDecimal(v1).subtract(new BigDecimal(v2)), scale);
    }

    public static String mul(String v1, String v2, int scale) {
        return scaled(new BigDecimal(v1).multiply(new BigDecimal(v2)), scale);
    }

    /**
     * Divides v1 by v2; a zero divisor throws ArithmeticException.
     */
    public static String div(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String scaled(BigDecimal value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
