package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The lessons of a section.
 *
 * The answer of its list call, read also as a BaseResponse of that list (the written tab reads it so).
 */
public class RespCourseItemLessonBean extends BaseResponse<List<CourseTaskLesperiodBean>> {
}
