package com.bridalor.ykxtapp.entity;

/**
 * A lesson's teacher as the replay player reads it: name and photo at the top level. The live room
 * reads the same answer as a RespTeacherBean (nickname and photoUrl in data).
 */
public class RespTeacherInfoBean extends RespTeacherBean {
    private String name;
    private String photo;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
