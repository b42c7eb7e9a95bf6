/*
 * Holds the class-change answer: code, message and a DataBean with two ids, each field with a
 * getter and a setter.
 */
package com.bridalor.ykxtapp.entity;

/** The new order of a class change (changeClazz). */
public class RespChangeBean {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data stays null when the answer has no data object, so check getData() before reading
     * orderId or originalSkuId; both ids are strings and are not parsed here.
     */
    public static class DataBean {
        private String orderId;
        private String originalSkuId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOriginalSkuId() {
            return originalSkuId;
        }

        public void setOriginalSkuId(String originalSkuId) {
            this.originalSkuId = originalSkuId;
        }

    }
}
