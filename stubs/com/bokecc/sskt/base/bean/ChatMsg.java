// Stand-in for the CC classroom SDK's chat message (com.bokecc.sskt.base.bean), which is not served:
// plain data.
package com.bokecc.sskt.base.bean;

public class ChatMsg {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
