/*
 * Holds one parsed server reply: an int status code, a text message and a nested data object whose
 * single field is an int count. The class only stores and returns these values through plain
 * getters and setters and checks none of them.
 */
package com.bridalor.ykxtapp.entity;

/** How many invoice requests the user has. */
public class UserInvoiceNumBean {
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so callers check getData() before reading the count.
     */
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
         * A plain int, so it reads 0 until setCount is called.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
