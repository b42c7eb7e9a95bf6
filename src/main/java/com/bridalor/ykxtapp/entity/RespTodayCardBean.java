/*
 * Response holder with getters only: code is a plain int, so it stays 0 when nothing sets it, and
 * data stays null, so callers check data before reading the period.
 */
package com.bridalor.ykxtapp.entity;

/**
 * Today's check-in (getTodayCheckinInfo): the period it belongs to.
 */
public class RespTodayCardBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String periodId;
        private String periodName;

        public String getPeriodId() {
            return periodId;
        }

        public String getPeriodName() {
            return periodName;
        }
    }
}
