package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The days of a month on which the user has lessons (getMonthDay), as yyyy-MM-dd.
 */
public class RespDateBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dayTime;

        public String getDayTime() {
            return dayTime;
        }
    }
}
