package com.bridalor.ykxtapp.entity;

/**
 * Whether the user has bought (may study) a class (isBySku, isStudySku).
 */
public class RespStudyBean {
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
