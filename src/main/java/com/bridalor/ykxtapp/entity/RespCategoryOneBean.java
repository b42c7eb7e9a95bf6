package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The exam subjects (listExamCategory): the subject chips of the exercises tab and of ExamCourseFormFragment.
 */
public class RespCategoryOneBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String categoryName;

        public String getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
