package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The lessons of one course of a class with the user's progress (listUserCourseLespByCourseId):
 * code and data come from BaseResponse, so the written tab reads the same answer as a
 * BaseResponse of the lesson list.
 */
public class ClassCourseItemBean extends BaseResponse<List<CourseTaskLesperiodBean>> {
}
