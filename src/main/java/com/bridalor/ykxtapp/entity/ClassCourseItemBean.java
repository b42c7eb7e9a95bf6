package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The lessons of one course of a class with the user's progress (listUserCourseLespByCourseId).
 */
public class ClassCourseItemBean {
    private int code;
    private List<CourseTaskLesperiodBean> data;

    public int getCode() {
        return code;
    }

    public List<CourseTaskLesperiodBean> getData() {
        return data;
    }
}
