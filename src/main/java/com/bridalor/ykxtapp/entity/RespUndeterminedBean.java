package com.bridalor.ykxtapp.entity;

/**
 * Whether the user has an unpaid order for a class (getOrderIdBySkuIdAndKeyValJson), and its id.
 */
public class RespUndeterminedBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean flag;
        private String orderId;

        public boolean isFlag() {
            return flag;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
