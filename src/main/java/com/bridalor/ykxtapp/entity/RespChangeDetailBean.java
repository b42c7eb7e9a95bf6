/*
 * Holds the detail answer of a class change: code, message and a DataBean whose plain string
 * fields describe the change and whose changeOrder reuses OrderDetailBean.Data for the order it
 * produced. Every field has a getter and a setter, and none is parsed here.
 */
package com.bridalor.ykxtapp.entity;

/** A class-change order (getChangeClazzDetail): the change and the new order. */
public class RespChangeDetailBean {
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
     * Amounts, times and the file path are kept as the strings the server sent; a caller must
     * parse or format subPayAmt, payTime and insertDate itself, and any field absent from the
     * answer stays null.
     */
    public static class DataBean {
        private String id;
        private String changeNumber;
        private String skuValText;
        private String changeSkuValText;
        private String subPayAmt;
        private String payTime;
        private String insertDate;
        private String signFilePath;
        /**
         * Typed as OrderDetailBean.Data so code that already shows an order detail can show the
         * new order unchanged; it stays null when the answer has no changeOrder, so check it
         * before reading its fields.
         */
        private OrderDetailBean.Data changeOrder;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChangeNumber() {
            return changeNumber;
        }

        public void setChangeNumber(String changeNumber) {
            this.changeNumber = changeNumber;
        }

        public String getSkuValText() {
            return skuValText;
        }

        public void setSkuValText(String skuValText) {
            this.skuValText = skuValText;
        }

        public String getChangeSkuValText() {
            return changeSkuValText;
        }

        public void setChangeSkuValText(String changeSkuValText) {
            this.changeSkuValText = changeSkuValText;
        }

        public String getSubPayAmt() {
            return subPayAmt;
        }

        public void setSubPayAmt(String subPayAmt) {
            this.subPayAmt = subPayAmt;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getInsertDate() {
            return insertDate;
        }

        public void setInsertDate(String insertDate) {
            this.insertDate = insertDate;
        }

        public String getSignFilePath() {
            return signFilePath;
        }

        public void setSignFilePath(String signFilePath) {
            this.signFilePath = signFilePath;
        }

        public OrderDetailBean.Data getChangeOrder() {
            return changeOrder;
        }

        public void setChangeOrder(OrderDetailBean.Data changeOrder) {
            this.changeOrder = changeOrder;
        }

    }
}
