package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * Exam tags (the tag tree's first level) the user can pick.
 */
public class RespMainTagBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String tagName;

        public String getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
