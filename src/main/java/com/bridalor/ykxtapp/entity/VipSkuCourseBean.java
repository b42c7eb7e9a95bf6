package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The lower class the user already owns of a course (getVipSku): its id and price, which an upgrade
 * deducts.
 */
public class VipSkuCourseBean {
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
        private String priceSale;

        public String getId() {
            return id;
        }

        public String getPriceSale() {
            return priceSale;
        }
    }
}
