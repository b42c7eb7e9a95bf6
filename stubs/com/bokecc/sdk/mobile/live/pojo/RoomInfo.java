// Stand-in for the CC live SDK's room description (com.bokecc.sdk.mobile.live.pojo), which is not
// served: plain data.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
