package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The sections of a chapter.
 *
 * The answer of its list call, read also as a BaseResponse of that list (the written tab reads it so).
 */
public class RespCourseItemBean extends BaseResponse<List<RespCourseTaskBean.DataBean.ItemDataBean>> {
}
