/*
 * Carries the tree of lessons a class offers for download: a list of DataBean courses, each with
 * ListLesperiodDocBean lessons that hold a name, an address, a download state and a kind. Unlike
 * most answers here, every field has a setter. The list screen can therefore change check and down
 * in place, and the same objects then show the new state. The kind in type is copied from the
 * lesson so that a downloaded copy keeps it.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * listUserDownloadLesperiodDoc: the courses of a class and their lessons to download
 * (ChooseDownCourseWareFragment); isCheck is the list's own state (course opened).
 */
public class RespDownCourseWareBean {
    private int code;
    private String message;
    /**
     * May be null if the answer carries no data, so check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** a course of the class and its lessons that can be downloaded */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * An int, so a missing value reads as 0.
         */
        private int examType;
        /**
         * Not part of the answer's content, so it starts false and every course first shows
         * closed.
         */
        private boolean check;
        private List<ListLesperiodDocBean> listLesperiodDoc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<ListLesperiodDocBean> getListLesperiodDoc() {
            return listLesperiodDoc;
        }

        public void setListLesperiodDoc(List<ListLesperiodDocBean> listLesperiodDoc) {
            this.listLesperiodDoc = listLesperiodDoc;
        }

        /**
         * a lesson: down is 0 not downloaded, 1 downloading, 2 downloaded; type, of a lesson video
         * (listUserDownloadLesperiod), is its kind as a downloaded lesson keeps it (DownLoadEntity.type)
         */
        public static class ListLesperiodDocBean {
            private String id;
            private String name;
            /**
             * The address the lesson is fetched from; nothing here checks that it is present.
             */
            private String url;
            /**
             * Starts at 0, read as not downloaded, unless the answer or setDown gives another
             * value; e.g. setDown(1) then setDown(2) moves a lesson through downloading to
             * downloaded.
             */
            private int down;
            /**
             * An int, so a lesson without a type keeps 0 when copied to the downloaded entity.
             */
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getDown() {
                return down;
            }

            public void setDown(int down) {
                this.down = down;
            }
        }
    }
}
