package com.bridalor.ykxtapp.entity;

/**
 * The result of a substitute-seat request in the live room: data is true when the user got the
 * seat.
 */
public class RespQueuingBean {
    private int code;
    private String message;
    private boolean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isData() {
        return data;
    }
}
