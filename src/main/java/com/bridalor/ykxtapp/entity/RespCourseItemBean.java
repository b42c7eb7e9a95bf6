package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The sections of a chapter.
 */
public class RespCourseItemBean {
    private int code;
    private String message;
    private List<RespCourseTaskBean.DataBean.ItemDataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<RespCourseTaskBean.DataBean.ItemDataBean> getData() {
        return data;
    }
}
