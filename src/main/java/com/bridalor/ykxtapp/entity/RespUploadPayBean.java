/*
 * Holds the transfer accounts: envelope code and message, and in data the gathering name and
 * number, the opening bank, and zfbName and zfbNumber, all read-only Strings.
 */
package com.bridalor.ykxtapp.entity;

/**
 * Getters only; data stays null until filled, so check getData before reading its accounts.
 */
public class RespUploadPayBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** the bank and Alipay accounts UploadCertificatesPayActivity shows for a transfer */
    public static class DataBean {
        private String gatheringName;
        private String gatheringNumber;
        private String openingBank;
        private String zfbName;
        private String zfbNumber;

        public String getGatheringName() {
            return gatheringName;
        }

        public String getGatheringNumber() {
            return gatheringNumber;
        }

        public String getOpeningBank() {
            return openingBank;
        }

        public String getZfbName() {
            return zfbName;
        }

        public String getZfbNumber() {
            return zfbNumber;
        }
    }
}
