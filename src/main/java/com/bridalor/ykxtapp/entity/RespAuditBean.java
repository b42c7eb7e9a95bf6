/*
 * Holds the review answer: code, message and a DataBean with the reviewer's note; every field has
 * a getter and a setter.
 */
package com.bridalor.ykxtapp.entity;

/** The review of an instalment application (getAudit). */
public class RespAuditBean {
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
         * Stays null when the answer has no note, and data itself stays null when absent, so read
         * it as getData() then getAuditNote() after a null check.
         */
        private String auditNote;

        public String getAuditNote() {
            return auditNote;
        }

        public void setAuditNote(String auditNote) {
            this.auditNote = auditNote;
        }

    }
}
