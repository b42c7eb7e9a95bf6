/*
 * Holds a lesson's documents as a list of name and URL pairs next to the status code and message;
 * every field is read-only, with getters and no setters.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The documents (courseware) of a lesson (listLesperiodDocByLesperiodId); the screens open the first.
 */
public class CourseLesperiodBean {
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
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
