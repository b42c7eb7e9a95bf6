// Stand-in for the CC live SDK's replay viewer (com.bokecc.sdk.mobile.live.replay.pojo), which is
// not served: plain data.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class Viewer {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
