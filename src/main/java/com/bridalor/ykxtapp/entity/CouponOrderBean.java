/*
 * Holds the server's suggested coupon for a course: a status code, a message and one DataBean with
 * the coupon's detail id, amount, type and mutex, all strings with plain getters and setters.
 */
package com.bridalor.ykxtapp.entity;

/** The coupon the server suggests for a course (chooseCoupon). */
public class CouponOrderBean {
    private int code;
    private String message;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its fields mirror ChooseDiscountBean's coupon, but flat: mutex sits here directly instead of
     * inside a nested CouponBean, and the id is named couponDetailId.
     */
    public static class DataBean {
        private String couponDetailId;
        private String couponAmt;
        private String couponType;
        private String mutex;

        public String getCouponDetailId() {
            return couponDetailId;
        }

        public void setCouponDetailId(String couponDetailId) {
            this.couponDetailId = couponDetailId;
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

        public String getMutex() {
            return mutex;
        }

        public void setMutex(String mutex) {
            this.mutex = mutex;
        }

    }
}
