package com.bridalor.ykxtapp.entity;

/**
 * The answer to the old phone's code check: extra.oldSign proves the check for the new number's
 * request.
 */
public class CheckOldPhoneBean {
    private int code;
    private String message;
    private ExtraBean extra;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String oldSign;

        public String getOldSign() {
            return oldSign;
        }
    }
}
