/*
 * Holds the answer listing star hint texts: code, message and a DataBean whose records each carry
 * one starText.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The hint texts of a star count.
 */
public class RespCommentStarBean {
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
        /**
         * Null when the answer has no records; nothing here links a record to a star count.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String starText;

            public String getStarText() {
                return starText;
            }
        }
    }
}
