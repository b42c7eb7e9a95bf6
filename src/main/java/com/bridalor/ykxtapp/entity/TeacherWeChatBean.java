/*
 * Holds the class teacher's WeChat answer: an int code and a data object with the imgUrl and
 * wechatNo strings, read through getters only; data stays null until filled.
 */
package com.bridalor.ykxtapp.entity;

/**
 * The class teacher's WeChat (getLinkTeacherBySkuId): QR image and WeChat number.
 */
public class TeacherWeChatBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgUrl;
        private String wechatNo;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getWechatNo() {
            return wechatNo;
        }
    }
}
