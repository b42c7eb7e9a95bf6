/*
 * Every field has a getter and none has a setter, so values arrive only when an instance is filled
 * from the response and never change here. The numeric settings are boxed Integer and Double, so a
 * setting missing from the data stays null, and unboxing it into an int or double throws
 * NullPointerException. discount, basePayAmt and multiplesFactor are held as strings, not numbers.
 */
package com.bridalor.ykxtapp.entity;

/**
 * The activity settings of a sku (deposit presale, discount): the price rules and payment period
 * that the course page, the spec window and the order list apply.
 */
public class ActConfigBean {
    /**
     * code, message and timestamp form the response's envelope around data. data stays null if it
     * is never set.
     */
    private int code;
    private String message;
    private String timestamp;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boxed types let a caller tell an absent setting (null) apart from zero.
         */
        private Integer actType;
        private Integer type;
        private String discount;
        private String basePayAmt;
        private Integer countLimit;
        private String multiplesFactor;
        private Double directReduction;
        private Double deposit;
        /**
         * The advance and payment windows and the activity end are kept as unparsed strings, so
         * they must be parsed before they can be compared as times.
         */
        private String advanceStartTime;
        private String advanceEndTime;
        private String paymentStartTime;
        private String paymentEndTime;
        /**
         * Like the other Integer fields, this is null when absent, so it needs a null check before
         * it is compared with a number.
         */
        private Integer paymentTimeStatus;
        private String actEndTime;

        public Integer getActType() {
            return actType;
        }

        public Integer getType() {
            return type;
        }

        public String getDiscount() {
            return discount;
        }

        public String getBasePayAmt() {
            return basePayAmt;
        }

        public Integer getCountLimit() {
            return countLimit;
        }

        public String getMultiplesFactor() {
            return multiplesFactor;
        }

        public Double getDirectReduction() {
            return directReduction;
        }

        public Double getDeposit() {
            return deposit;
        }

        public String getAdvanceStartTime() {
            return advanceStartTime;
        }

        public String getAdvanceEndTime() {
            return advanceEndTime;
        }

        public String getPaymentStartTime() {
            return paymentStartTime;
        }

        public String getPaymentEndTime() {
            return paymentEndTime;
        }

        public Integer getPaymentTimeStatus() {
            return paymentTimeStatus;
        }

        public String getActEndTime() {
            return actEndTime;
        }
    }
}
