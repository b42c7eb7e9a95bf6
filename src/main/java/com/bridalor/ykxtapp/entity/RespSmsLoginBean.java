/*
 * Wraps the tokens from a login or refresh: a code, message and timestamp around a DataBean with
 * three tokens. The class has only getters.
 */
package com.bridalor.ykxtapp.entity;

/**
 * The tokens a login or a token refresh gives.
 */
public class RespSmsLoginBean {

    private int code;
    private String message;
    private String timestamp;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The three tokens are separate strings with no link between them in this class; each
         * stays null unless it is filled.
         */
        private String access_token;
        private String refresh_token;
        private String cc_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getCc_token() {
            return cc_token;
        }
    }
}
