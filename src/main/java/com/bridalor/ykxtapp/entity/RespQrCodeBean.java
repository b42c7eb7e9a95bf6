package com.bridalor.ykxtapp.entity;

/**
 * A single string answer: a qr code, share, agreement or file address.
 */
public class RespQrCodeBean {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
