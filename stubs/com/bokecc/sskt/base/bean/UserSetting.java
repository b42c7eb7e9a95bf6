// Stand-in for the CC classroom SDK's per-user settings (com.bokecc.sskt.base.bean), which is not
// served: plain data.
package com.bokecc.sskt.base.bean;

public class UserSetting {

    private boolean allowAudio = true;
    private boolean allowVideo = true;
    private boolean allowDraw;
    private boolean setupTeacher;

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }
}
