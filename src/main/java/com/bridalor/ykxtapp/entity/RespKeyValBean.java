package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * Texts of a sku's chosen spec values (e.g. ["A", "B"]).
 */
public class RespKeyValBean {
    private int code;
    private String message;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
