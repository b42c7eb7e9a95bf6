/*
 * Holds the parsed answer of an order payment call: a status code and message plus one flat
 * DataBean that carries the fields of every payment channel at once. Gson fills each field by its
 * JSON name, and a channel's fields that the JSON leaves out stay null, so the reader takes the
 * fields of the channel it asked for. Every field has a matching getter and setter.
 */
package com.bridalor.ykxtapp.entity;

/** What the payment channel needs to pay an order (orderPay): Alipay's payInfo, WeChat's request, JD's order. */
public class RespOrderPayBean {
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
        private String payInfo;
        /**
         * appid through sign mirror the parameters of a WeChat app payment request; timestamp is
         * kept as a String, not a number.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword and cannot be a field name, so this annotation binds that
         * JSON key to packageX; without it packageX would stay null.
         */
        @com.google.gson.annotations.SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * orderId and merchant are the JD channel's values and stay null for the other channels.
         */
        private String orderId;
        private String merchant;
        /**
         * sgin is its own JSON key, separate from sign; the two fields are filled independently of
         * each other.
         */
        private String sgin;

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMerchant() {
            return merchant;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public String getSgin() {
            return sgin;
        }

        public void setSgin(String sgin) {
            this.sgin = sgin;
        }

    }
}
