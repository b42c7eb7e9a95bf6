package com.bridalor.ykxtapp.entity;

/**
 * A teacher of a live lesson or classroom: the name and photo shown in the room's header.
 */
public class RespTeacherBean {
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

    public static class DataBean {
        private String nickname;
        private String photoUrl;

        public String getNickname() {
            return nickname;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
