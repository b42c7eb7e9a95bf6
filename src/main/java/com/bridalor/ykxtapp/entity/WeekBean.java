package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The days of the current interview week of a class (getWeekAppointInfo): date, weekday and whether
 * places are left (statusDay "2"/"3"); isCheck marks the day picked.
 */
public class WeekBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String day;
        private String week;
        private String statusDay;
        private boolean isCheck;

        public String getDay() {
            return day;
        }

        public String getWeek() {
            return week;
        }

        public String getStatusDay() {
            return statusDay;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
