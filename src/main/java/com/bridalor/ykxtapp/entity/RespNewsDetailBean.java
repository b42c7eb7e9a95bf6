package com.bridalor.ykxtapp.entity;

/**
 * One teacher news item (getCmsConsult): its text as HTML, its date and its read and praise counts
 * (as strings).
 */
public class RespNewsDetailBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String lastUpdateDate;
        private String readTotal;
        private String praiseTotal;
        private String descDetail;

        public String getTitle() {
            return title;
        }

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }

        public String getReadTotal() {
            return readTotal;
        }

        public String getPraiseTotal() {
            return praiseTotal;
        }

        public String getDescDetail() {
            return descDetail;
        }
    }
}
