/*
 * Wraps the reply to placing an order: a code and message around a DataBean with the new order's
 * id, its SKU, the amount to pay and a signType. Each field has a getter and setter pair.
 */
package com.bridalor.ykxtapp.entity;

/** The order just placed (saveOrder, saveActivityOrder). */
public class RespSaveOrderBean {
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

    public static class DataBean {
        private String id;
        private String productSkuId;
        /**
         * payAmt is text, not a number, so any arithmetic on the amount needs a parse first.
         */
        private String payAmt;
        /**
         * signType is passed through as text; nothing here checks its value.
         */
        private String signType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProductSkuId() {
            return productSkuId;
        }

        public void setProductSkuId(String productSkuId) {
            this.productSkuId = productSkuId;
        }

        public String getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(String payAmt) {
            this.payAmt = payAmt;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

    }
}
