/*
 * Holds one parsed server reply: an int status code, a text message and a nested data object
 * carrying a single int invoiceFlag. Values pass through plain getters and setters without any
 * checks.
 */
package com.bridalor.ykxtapp.entity;

/** Whether the user may ask for invoices (invoiceFlag 2). */
public class UserIsInvoiceBean {
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so getData() can return null.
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
         * A plain int that stays 0 until setInvoiceFlag is called; no range is enforced when it is
         * stored.
         */
        private int invoiceFlag;

        public int getInvoiceFlag() {
            return invoiceFlag;
        }

        public void setInvoiceFlag(int invoiceFlag) {
            this.invoiceFlag = invoiceFlag;
        }

    }
}
