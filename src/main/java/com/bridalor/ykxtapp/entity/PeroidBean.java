/*
 * Holds a reply code and a list of periods, each with an id, a name and start and end dates as
 * plain strings.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The check-in periods (getPeriod) the user can pick on the check-in centre.
 */
public class PeroidBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Both dates stay unparsed, and nothing here checks that startDate comes before endDate.
         */
        private String startDate;
        private String endDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
