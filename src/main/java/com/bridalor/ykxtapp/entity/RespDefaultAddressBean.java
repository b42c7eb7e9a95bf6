/*
 * Wraps a code and message around one UserAddressBean, the default address; all three are read
 * through getters only.
 */
package com.bridalor.ykxtapp.entity;

/**
 * The user's default shipping address.
 */
public class RespDefaultAddressBean {
    private int code;
    private String message;
    private UserAddressBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserAddressBean getData() {
        return data;
    }
}
