package com.bridalor.ykxtapp.entity;

/**
 * The lesson the user last watched in a class (lastLesperiodRecordBySkuId): its name and where the
 * video stopped, to offer resuming.
 */
public class AlertClassBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String lesperiodId;
        private String lesperiodName;
        private String videoCoordinate;

        public String getLesperiodId() {
            return lesperiodId;
        }

        public String getLesperiodName() {
            return lesperiodName;
        }

        public String getVideoCoordinate() {
            return videoCoordinate;
        }
    }
}
