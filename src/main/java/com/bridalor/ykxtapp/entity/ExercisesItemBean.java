/*
 * Carries one exercise-set answer: a code and message around a DataBean whose records list the
 * set's papers, each with an id, a name and text for knowledge count, importance, free flag and
 * purchase status. Every field has a getter only, and every value, even the counts and flags, is a
 * String as received.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The papers of one exercise set (listSummary).
 */
public class ExercisesItemBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Not Parcelable, so a record cannot be put into an Intent or Bundle as is.
         */
        public static class RecordsBean {
            private String id;
            private String name;
            private String knowledgeNum;
            private String importance;
            private String isFree;
            private String buyStatus;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getKnowledgeNum() {
                return knowledgeNum;
            }

            public String getImportance() {
                return importance;
            }

            public String getIsFree() {
                return isFree;
            }

            public String getBuyStatus() {
                return buyStatus;
            }
        }
    }
}
