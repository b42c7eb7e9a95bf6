package com.bridalor.ykxtapp.entity;

/**
 * Whether the user has collected a class (isSkuCollection).
 */
public class RespCollectStateBean {
    private int code;
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean isData() {
        return data;
    }
}
