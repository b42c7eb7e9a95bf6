/*
 * Holds a region list answer whose entries sit in a top-level list field, not under data; each
 * ListBean carries only a name.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/** Regions to pick from. */
public class RespCityBean {
    private int code;
    private String message;
    /**
     * Null when the answer has no list, so check before iterating.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
