/*
 * Wraps the tags offered for a star rating: a code and message around a list of DataBean, each
 * holding an id, its text and an isCheck flag. Only the list items have setters, so the selection
 * state lives on each tag.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The evaluation tags offered for a star count; isCheck marks the ones picked.
 */
public class RespStarTagBean {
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
        private String tagText;
        private boolean isCheck;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTagText() {
            return tagText;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * setCheck writes isCheck; a tag that was never set reads false.
         */
        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
