/*
 * Wraps a page of public lessons: a code and message around a DataBean whose records list holds
 * one RecordsBean per lesson. skuId and lesperodId have getters only, while the name, the times,
 * the booking count and both flags have setters too, so the list can rewrite a record or build a
 * day title row in place.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A page of public lessons (appPcourseListNew, type "1" today's, "2" all): each lesson with its
 * times, bookings and whether the user has booked it; isTitle marks the day rows the list adds.
 */
public class RespShortMoticeBean {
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
         * records stays null when the JSON has no such key, so check it before iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String skuId;
            private String skuName;
            private String lesperodId;
            private String beginLesperiod;
            private String endLesperiod;
            /**
             * buyers is an int, so a missing value reads as 0.
             */
            private int buyers;
            /**
             * orderFlag likewise reads false when it is absent.
             */
            private boolean orderFlag;
            /**
             * title starts as false unless the JSON or setTitle sets it.
             */
            private boolean title;

            public String getSkuId() {
                return skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getLesperodId() {
                return lesperodId;
            }

            public String getBeginLesperiod() {
                return beginLesperiod;
            }

            public void setBeginLesperiod(String beginLesperiod) {
                this.beginLesperiod = beginLesperiod;
            }

            public String getEndLesperiod() {
                return endLesperiod;
            }

            public void setEndLesperiod(String endLesperiod) {
                this.endLesperiod = endLesperiod;
            }

            public int getBuyers() {
                return buyers;
            }

            public void setBuyers(int buyers) {
                this.buyers = buyers;
            }

            public boolean isOrderFlag() {
                return orderFlag;
            }

            public void setOrderFlag(boolean orderFlag) {
                this.orderFlag = orderFlag;
            }

            public boolean isTitle() {
                return title;
            }

            public void setTitle(boolean title) {
                this.title = title;
            }
        }
    }
}
