package com.bridalor.ykxtapp.entity;

/**
 * The session id of an interactive classroom (CC) that a lesson opens.
 */
public class CcSessionBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sessionid;

        public String getSessionid() {
            return sessionid;
        }
    }
}
