/*
 * Carries a course's task tree. The answer's DataBean holds records, and each RecordsBean either
 * groups ItemDataBean sections, each with its own lessons, or holds lessons directly.
 * RespCourseItemBean uses ItemDataBean as the element type of its list, so changing that nested
 * class changes that answer too. The expand flags and the setters for the child lists let a list
 * screen keep its open state and replace children after the answer is read, while code and message
 * stay read-only.
 */
package com.bridalor.ykxtapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters and lessons of a course: each record is a chapter group (isChapter "1", with
 * sections in itemList) or a plain group of lessons (listLesperiod); isExpand keeps its open state.
 */
public class RespCourseTaskBean {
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

        public static class RecordsBean {
            private String id;
            private String name;
            private String isChapter;
            /**
             * Starts false, so every group shows closed until setExpand(true) is called.
             */
            private boolean isExpand;
            /**
             * Declared as ArrayList, so setItemList accepts only that class, while listLesperiod
             * below takes any List.
             */
            private ArrayList<ItemDataBean> itemList;
            private List<CourseTaskLesperiodBean> listLesperiod;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIsChapter() {
                return isChapter;
            }

            public boolean isExpand() {
                return isExpand;
            }

            public void setExpand(boolean isExpand) {
                this.isExpand = isExpand;
            }

            public ArrayList<ItemDataBean> getItemList() {
                return itemList;
            }

            public void setItemList(ArrayList<ItemDataBean> itemList) {
                this.itemList = itemList;
            }

            public List<CourseTaskLesperiodBean> getListLesperiod() {
                return listLesperiod;
            }

            public void setListLesperiod(List<CourseTaskLesperiodBean> listLesperiod) {
                this.listLesperiod = listLesperiod;
            }
        }

        /**
         * A section inside a chapter. It has the same lesson list and open flag as RecordsBean but
         * no isChapter and no nested sections, so the tree goes at most chapter, section, lesson.
         */
        public static class ItemDataBean {
            private String id;
            private String name;
            private boolean isExpand;
            private List<CourseTaskLesperiodBean> listLesperiod;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isExpand() {
                return isExpand;
            }

            public void setExpand(boolean isExpand) {
                this.isExpand = isExpand;
            }

            public List<CourseTaskLesperiodBean> getListLesperiod() {
                return listLesperiod;
            }

            public void setListLesperiod(List<CourseTaskLesperiodBean> listLesperiod) {
                this.listLesperiod = listLesperiod;
            }
        }
    }
}
