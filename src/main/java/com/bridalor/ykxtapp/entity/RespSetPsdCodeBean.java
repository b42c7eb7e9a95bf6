package com.bridalor.ykxtapp.entity;

/**
 * The answer to a password code check: extra.stsToken lets the next screen set the password.
 */
public class RespSetPsdCodeBean {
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
        private String stsToken;

        public String getStsToken() {
            return stsToken;
        }
    }
}
