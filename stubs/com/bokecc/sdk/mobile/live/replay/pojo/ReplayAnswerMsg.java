// Stand-in for the CC live SDK's replay answer (com.bokecc.sdk.mobile.live.replay.pojo), which is
// not served: plain data.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayAnswerMsg implements Comparable<ReplayAnswerMsg> {

    private String userName;
    private String userRole;
    private String userAvatar;
    private String content;
    private int time;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int compareTo(ReplayAnswerMsg other) {
        return Integer.compare(time, other.time);
    }
}
