package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The balance orders of a class (getTailMoneyOrderList): one opens its payment, several the order
 * list (CourseFragment).
 */
public class RespUserOrderList {
    private int code;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
