package com.bridalor.ykxtapp.entity;

/**
 * The plain answer of a request: its code and message.
 */
public class RespBaseInfo {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
