/*
 * Holds a reply as a code, a message and a list of name and url pairs. There are no setters, so
 * only reflection can fill the fields.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The teachers' materials of a class (listTeacherMaterialBySkuId); each opens by its url.
 */
public class MaterialBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes show in this bean.
     */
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
