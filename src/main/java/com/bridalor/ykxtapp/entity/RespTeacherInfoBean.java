package com.bridalor.ykxtapp.entity;

/**
 * The answer of getTeacherInfoById: the teacher in data (as RespTeacherBean reads it), and the name
 * and photo at the top level, where the replay player reads them.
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
