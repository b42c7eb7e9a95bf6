/*
 * Holds one page of exercise sets. pages tells how many pages exist, and each RecordsBean may hold
 * children of its own type, so the sets form a tree of any depth. RecordsBean is Serializable, so
 * a set can be written with Java serialization along with its whole subtree.
 */
package com.bridalor.ykxtapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the exercise sets of a category (listExamPaper).
 */
public class RespExercisesBean {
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
        /**
         * Total page count; e.g. after loading page 3 with pages 3 there is no further page to ask
         * for.
         */
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Serializable {
            private String id;
            private String name;
            private int knowledgeNum;
            private String importance;
            private String isFree;
            private String buyStatus;
            /**
             * Same type as the parent, which is why the parent's Serializable status reaches down
             * to every level of the tree.
             */
            private List<RecordsBean> children;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getKnowledgeNum() {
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

            public List<RecordsBean> getChildren() {
                return children;
            }
        }
    }
}
