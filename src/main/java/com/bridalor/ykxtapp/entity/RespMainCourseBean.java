package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * Recommended courses of the home page (getIndexCScourse), with the server's time (ms) that the
 * activity countdowns run from.
 */
public class RespMainCourseBean {
    private int code;
    private String message;
    private String timestamp;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String skuName;
        private String image;
        private int buyers;
        /** "3": a deposit activity, shown with a countdown to countdownDate */
        private String actType;
        private String countdownDate;
        private String priceSale;
        private String deposit;
        /** 1 system class, 2 special, 3 public, 4 book, 5/6 exercises, 8 free */
        private String spuType;

        public String getId() {
            return id;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getImage() {
            return image;
        }

        public int getBuyers() {
            return buyers;
        }

        public String getActType() {
            return actType;
        }

        public String getCountdownDate() {
            return countdownDate;
        }

        public String getPriceSale() {
            return priceSale;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getSpuType() {
            return spuType;
        }
    }
}
