package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The entries of the home navigation grid (getNavigationList).
 */
public class RespNavigationBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String imageUrl;
        /** what the entry opens: 0 question bank, 1 catalogue, 3 news, 4 live calendar, … */
        private int type;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getType() {
            return type;
        }
    }
}
