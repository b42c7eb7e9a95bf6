/*
 * Wraps the lesson of one mock exam paper and its documents. It reuses RespMockInfo's
 * LesperiodBean for data and its LesperiodDocBean for the list under extra, so both can be set
 * straight onto a paper object.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The live lesson of a mock exam paper with its documents (getLesperiodAndDoc).
 */
public class RespMockLesperiodBean {
    private int code;
    private String message;
    private RespMockInfo.DataBean.RecordsBean.MockVoBean.LesperiodBean data;
    /**
     * The documents come under extra, not under data, so a caller has to read both to get the full
     * lesson.
     */
    private ExtraBean extra;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RespMockInfo.DataBean.RecordsBean.MockVoBean.LesperiodBean getData() {
        return data;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private List<RespMockInfo.DataBean.RecordsBean.MockVoBean.LesperiodDocBean> lesperiodDoc;

        public List<RespMockInfo.DataBean.RecordsBean.MockVoBean.LesperiodDocBean> getLesperiodDoc() {
            return lesperiodDoc;
        }
    }
}
