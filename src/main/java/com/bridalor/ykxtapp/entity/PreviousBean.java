/*
 * Holds a reply code and one DataBean that names the periods on either side by id and name.
 */
package com.bridalor.ykxtapp.entity;

/**
 * The check-in periods before and after one period (getPeriodNextAndPrevious).
 */
public class PreviousBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The next and previous pairs are filled independently. Either may be missing, and the
         * getters then return null as held.
         */
        private String nextId;
        private String nextName;
        private String previousId;
        private String previousName;

        public String getNextId() {
            return nextId;
        }

        public String getNextName() {
            return nextName;
        }

        public String getPreviousId() {
            return previousId;
        }

        public String getPreviousName() {
            return previousName;
        }
    }
}
