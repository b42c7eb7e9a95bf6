/*
 * Holds the server's answer to adding an address: a status code, a message and the new address as
 * a UserAddressBean, each with a plain getter and setter.
 */
package com.bridalor.ykxtapp.entity;

/** The address just added (addUserAddress). */
public class AddressInfo {
    private int code;
    private String message;
    private UserAddressBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserAddressBean getData() {
        return data;
    }

    public void setData(UserAddressBean data) {
        this.data = data;
    }

}
