/*
 * Holds one page of the user's practised papers: a DataBean whose records list holds one
 * RecordsBean per paper, with its title, accuracy and the subject, relation and category it
 * belongs to. Every level has setters as well as getters, so a page can be built or changed in
 * code as well as read from the answer. Each item carries two distinct ids, id for its report and
 * relationId, which is paired with relationType, so the two must not be mixed up when a record is
 * opened.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * One page of the user's practised papers (QuestionRecordFragment).
 */
public class RespExamReportListEntity {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The only content of a page; unlike RespExercisesBean, no page count comes with it, so
         * the reader has only the records themselves.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One practised paper: id is its report id; accuracy in percent.
         */
        public static class RecordsBean {
            /**
             * The report's id; use relationId for what the paper relates to.
             */
            private String id;
            private String title;
            private String subtitle;
            /**
             * Text in percent; e.g. 8 of 10 right gives 80. Any number use needs a parse, and a
             * missing value is null.
             */
            private String accuracy;
            private String subjectId;
            /**
             * Text paired with relationId; it is kept as sent, with no check here on which values
             * occur.
             */
            private String relationType;
            private String relationId;
            private String catg;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getAccuracy() {
                return accuracy;
            }

            public void setAccuracy(String accuracy) {
                this.accuracy = accuracy;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public String getRelationType() {
                return relationType;
            }

            public void setRelationType(String relationType) {
                this.relationType = relationType;
            }

            public String getRelationId() {
                return relationId;
            }

            public void setRelationId(String relationId) {
                this.relationId = relationId;
            }

            public String getCatg() {
                return catg;
            }

            public void setCatg(String catg) {
                this.catg = catg;
            }
        }
    }
}
