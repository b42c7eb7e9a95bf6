/*
 * Holds a page of news records in a wrapper with a code, a message and a DataBean. Each record's
 * text fields are read-only, while praise and praiseTotal can be changed so a list row can show
 * the user's praise without a new request.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A page of teacher news (getNewsListPage, getRmdList): the home news list and NewsListActivity.
 */
public class RespNewsBean {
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String id;
            private String title;
            private String descIntroduce;
            private String imgUrl;
            /**
             * The counts are ints and read 0 when unset.
             */
            private int praiseTotal;
            private int readTotal;
            /** praised by this user (kept on the phone, from App.newsPraiseList) */
            public boolean praise;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescIntroduce() {
                return descIntroduce;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getPraiseTotal() {
                return praiseTotal;
            }

            /**
             * Lets a caller adjust the count, for example from 12 to 13, when the user's praise
             * changes locally.
             */
            public void setPraiseTotal(int praiseTotal) {
                this.praiseTotal = praiseTotal;
            }

            public int getReadTotal() {
                return readTotal;
            }

            public boolean isPraise() {
                return praise;
            }

            /**
             * praise is also public, so the field and this setter write the same value.
             */
            public void setPraise(boolean praise) {
                this.praise = praise;
            }
        }
    }
}
