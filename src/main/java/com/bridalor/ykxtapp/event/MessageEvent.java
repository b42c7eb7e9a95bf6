package com.bridalor.ykxtapp.event;

/**
 * A message for the login screens: type 200 is a WeChat sign-in result (code 201 ok with the
 * WeChat code as data, 202 denied, 203 cancelled, with the text as data); types 50 to 53 come from
 * the tabs. Java getters, so the data reads as a platform type where a screen passes it on.
 */
public class MessageEvent {

    private final int type;
    private final int code;
    private final String data;

    public MessageEvent(int type, int code, String data) {
        this.type = type;
        this.code = code;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
