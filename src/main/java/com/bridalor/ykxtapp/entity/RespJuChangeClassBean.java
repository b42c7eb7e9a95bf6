/*
 * Holds a code and message around one DataBean, whose flag picks how a class change goes and whose
 * amount is the difference to pay.
 */
package com.bridalor.ykxtapp.entity;

/** Whether an order may change class (jugeChangeClazz): flag 1 pays the difference (amount), 2 and 3 change for free. */
public class RespJuChangeClassBean {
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

    public static class DataBean {
        /**
         * Starts at 0 when absent, which matches none of 1, 2 or 3.
         */
        private int flag;
        /**
         * Text, and only meaningful when flag is 1; parse it before doing any arithmetic.
         */
        private String amount;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }
}
