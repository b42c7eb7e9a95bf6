// Stand-in for the CC live SDK's live room info (com.bokecc.sdk.mobile.live.pojo), which is not
// served: plain data.
package com.bokecc.sdk.mobile.live.pojo;

public class DWLiveInfo {

    private int classType;
    private String subject;

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
