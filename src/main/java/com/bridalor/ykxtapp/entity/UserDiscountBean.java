/*
 * Holds a coupon page: an envelope with code, message and timestamp, and in data a records list of
 * RecordsBean coupons. Unlike most response holders here, every field at every level has a setter
 * that stores its value as given. Amount, type, ranges, state and vaildEndTime are Strings;
 * userEndTime alone is a long.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/** A page of the user's coupons (getListPage). */
public class UserDiscountBean {
    private int code;
    private String message;
    private String timestamp;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Stores the reference it is given without copying, so later changes to that list show
         * through getRecords.
         */
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            private String id;
            /**
             * Amount as text; parse it before adding or comparing, since "10" and "10.00" differ
             * as Strings.
             */
            private String couponAmt;
            private String couponType;
            private String ranges;
            private String useState;
            /**
             * vaildEndTime is text while userEndTime is a number; nothing here converts one into
             * the other or checks that they agree.
             */
            private String vaildEndTime;
            /**
             * A primitive long, so it cannot be null, but a value left unset stays 0 and cannot be
             * told apart from a real 0.
             */
            private long userEndTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCouponAmt() {
                return couponAmt;
            }

            public void setCouponAmt(String couponAmt) {
                this.couponAmt = couponAmt;
            }

            public String getCouponType() {
                return couponType;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public String getRanges() {
                return ranges;
            }

            public void setRanges(String ranges) {
                this.ranges = ranges;
            }

            public String getUseState() {
                return useState;
            }

            public void setUseState(String useState) {
                this.useState = useState;
            }

            public String getVaildEndTime() {
                return vaildEndTime;
            }

            public void setVaildEndTime(String vaildEndTime) {
                this.vaildEndTime = vaildEndTime;
            }

            public long getUserEndTime() {
                return userEndTime;
            }

            public void setUserEndTime(long userEndTime) {
                this.userEndTime = userEndTime;
            }

        }
    }
}
