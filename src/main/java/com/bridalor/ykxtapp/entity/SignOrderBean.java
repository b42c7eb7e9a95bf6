/*
 * Holds unsigned orders as a list of DataBean whose id, skuName, productType and signType are
 * Strings with getters only. code is an int, and data stays null until filled, so callers check it
 * before iterating.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * Orders whose class agreement the user has not signed yet (getUserNotSignOrderList).
 */
public class SignOrderBean {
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
        private String productType;
        /** "1": signed in the app (PaySuccessAgreementActivity) */
        private String signType;

        public String getId() {
            return id;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getProductType() {
            return productType;
        }

        public String getSignType() {
            return signType;
        }
    }
}
