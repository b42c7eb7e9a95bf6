/*
 * Holds a class's course records, where each RecordsBean pairs the server's id and name with list
 * state the screen sets: isCheck, showTag and the lessons loaded later. Only those three fields
 * have setters, so a record's id and name stay as received.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The courses of a class's interview tab (ClassDetailMeetFragment): each record is a course whose lessons
 * (listLesperiod) are fetched when it is opened; isCheck marks an opened course, showTag "1"/"0" whether
 * lessons arrived.
 */
public class ClassCourseBean {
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
            /**
             * A primitive, so it is false until setCheck is called.
             */
            private boolean isCheck;
            /**
             * A String flag here, while CourseTaskLesperiodBean keeps its showTag as an int.
             */
            private String showTag;
            /**
             * Holds the same CourseTaskLesperiodBean type the other lesson lists use, so a lesson
             * list fetched for a course can be set here directly.
             */
            private List<CourseTaskLesperiodBean> listLesperiod;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public String getShowTag() {
                return showTag;
            }

            public void setShowTag(String showTag) {
                this.showTag = showTag;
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
