/*
 * Read-only holder for the address list answer: code and message, and a DataBean whose records
 * hold UserAddressBean entries; with no setters or constructors, only reflective code can fill the
 * fields.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A list of the user's shipping addresses.
 */
public class RespAddressListBean {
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
        private List<UserAddressBean> records;

        public List<UserAddressBean> getRecords() {
            return records;
        }
    }
}
