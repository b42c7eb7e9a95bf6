/*
 * Wraps a signed-agreement record: a code and message around a DataBean with the record id, the
 * signer's name and id card, a type, the signed file's path and the course SKU. Every field has a
 * getter and setter, so the object can be built by hand as well as parsed.
 */
package com.bridalor.ykxtapp.entity;

/** The signing record of an order's agreement (ContractSign). */
public class RespSignDetailBean {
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
        /**
         * idCard holds the signer's identity number exactly as given; nothing in this class masks
         * it.
         */
        private String idCard;
        private String name;
        /**
         * type is text, and the values it may take are not checked here.
         */
        private String type;
        private String signFilePath;
        private String skuId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSignFilePath() {
            return signFilePath;
        }

        public void setSignFilePath(String signFilePath) {
            this.signFilePath = signFilePath;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

    }
}
