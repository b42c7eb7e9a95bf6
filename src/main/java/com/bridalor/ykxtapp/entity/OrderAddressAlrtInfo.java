package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * Orders whose class sends books but that have no delivery address yet (getUserNotAddressOrderList).
 */
public class OrderAddressAlrtInfo {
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
        private String skuName;

        public String getId() {
            return id;
        }

        public String getSkuName() {
            return skuName;
        }
    }
}
