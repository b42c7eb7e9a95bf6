// Stand-in for the CC live SDK's private chat message (com.bokecc.sdk.mobile.live.pojo), which is
// not served: plain data.
package com.bokecc.sdk.mobile.live.pojo;

public class PrivateChatInfo {

    private String fromUserName;
    private String msg;

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
