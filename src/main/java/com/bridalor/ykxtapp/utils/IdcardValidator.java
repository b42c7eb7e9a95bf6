package com.bridalor.ykxtapp.utils;

/**
 * Checks a mainland resident identity card number: 18 digits (the last may be X) with a valid
 * birth date and check digit, or the older 15 digits with a valid birth date.
 */
public class IdcardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) return false;
        if (idcard.length() == 15) return idcard.matches("\\d{15}") && isDate("19" + idcard.substring(6, 12));
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[\\dXx]")) return false;
        if (!isDate(idcard.substring(6, 14))) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        return Character.toUpperCase(idcard.charAt(17)) == CHECK[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (java.text.ParseException e) {
            return false;
        }
    }
}
