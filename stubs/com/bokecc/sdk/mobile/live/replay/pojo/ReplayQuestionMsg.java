// Stand-in for the CC live SDK's replay question (com.bokecc.sdk.mobile.live.replay.pojo), which is
// not served: plain data.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayQuestionMsg {

    private String content;
    private String questionUserName;
    private String questionUserAvatar;
    private int isPublish;
    private int time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public void setQuestionUserName(String questionUserName) {
        this.questionUserName = questionUserName;
    }

    public String getQuestionUserAvatar() {
        return questionUserAvatar;
    }

    public void setQuestionUserAvatar(String questionUserAvatar) {
        this.questionUserAvatar = questionUserAvatar;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
