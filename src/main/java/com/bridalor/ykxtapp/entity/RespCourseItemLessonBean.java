package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The lessons of a section.
 */
public class RespCourseItemLessonBean {
    private int code;
    private String message;
    private List<CourseTaskLesperiodBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CourseTaskLesperiodBean> getData() {
        return data;
    }
}
