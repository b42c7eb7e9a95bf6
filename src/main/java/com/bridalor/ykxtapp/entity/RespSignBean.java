/*
 * Wraps a course's agreement template: a code and message around a DataBean with the contract's
 * name and path. Every field has a getter and setter.
 */
package com.bridalor.ykxtapp.entity;

/** The agreement template of a course (getBySkuId). */
public class RespSignBean {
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
        private String contractName;
        /**
         * path is kept as a plain String; this class neither checks nor builds it, so whatever
         * form the server sends reaches the reader unchanged.
         */
        private String path;

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

    }
}
