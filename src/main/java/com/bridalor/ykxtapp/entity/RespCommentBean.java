/*
 * Holds the evaluation answer: code, message and a list of DataBean entries, each with the written
 * text, an int star count and the chosen tags.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A lesson's or course's evaluation by this user: its text, stars and chosen tags.
 */
public class RespCommentBean {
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
        private String evaluateText;
        private int star;
        /**
         * Null when the answer has no tags; each tag carries its id and text.
         */
        private List<ListEvaluateTagBean> listEvaluateTag;

        public String getEvaluateText() {
            return evaluateText;
        }

        public int getStar() {
            return star;
        }

        public List<ListEvaluateTagBean> getListEvaluateTag() {
            return listEvaluateTag;
        }

        public static class ListEvaluateTagBean {
            private String id;
            private String tagText;
            /**
             * A float, unlike the evaluation's int star, so code that compares or shows both must
             * convert one of them.
             */
            private float star;

            public String getId() {
                return id;
            }

            public String getTagText() {
                return tagText;
            }

            public float getStar() {
                return star;
            }
        }
    }
}
