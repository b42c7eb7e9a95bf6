package com.bridalor.ykxtapp.entity;

/**
 * Whether the user has unread messages (exitNewMsgInbox): the red dot on the home message icon.
 */
public class RespNewMessageBean {
    private int code;
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean isData() {
        return data;
    }
}
