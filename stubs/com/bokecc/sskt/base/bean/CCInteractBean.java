// Stand-in for the CC classroom SDK's room state after joining (com.bokecc.sskt.base.bean), which is
// not served: plain data. audio and video describe an interlude medium playing in the room (none
// here).
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCInteractBean {

    private String userName;
    private int mediaMode = 1;
    private boolean allAllowAudio = true;
    private int talkerOpenAudio = 1;
    private boolean lock;
    private UserSetting userSetting = new UserSetting();
    private JSONObject audio;
    private JSONObject video;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public int getTalkerOpenAudio() {
        return talkerOpenAudio;
    }

    public void setTalkerOpenAudio(int talkerOpenAudio) {
        this.talkerOpenAudio = talkerOpenAudio;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public JSONObject getAudio() {
        return audio;
    }

    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public JSONObject getVideo() {
        return video;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }

    public boolean hasMedia() {
        return audio != null || video != null;
    }
}
