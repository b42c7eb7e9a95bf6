/*
 * Holds the answer for one lesson period: a code and message wrapped around a single DataBean. The
 * DataBean carries the period's kind, state, teacher, time span, video addresses and the room
 * fields the home tab reads. Every field has only a getter, so callers read these values but
 * cannot change them. Any key the answer leaves out keeps Java's default: null for a String and 0
 * for the int fields.
 */
package com.bridalor.ykxtapp.entity;

/**
 * One lesson period: its type (1, 5 live; 4, 6 classroom; 2 recorded video), state, teacher,
 * times and the live, replay and video addresses.
 */
public class RespCourseLesperiodBean {
    /**
     * Read first, before data, which stays null whenever the answer has no data key.
     */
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
        private String id;
        private String name;
        /**
         * Kept as text, so the kinds listed above must be compared as strings, e.g.
         * "5".equals(type) rather than a number test.
         */
        private String type;
        private String status;
        private String role;
        private String teacherId;
        /**
         * Begin and end times stay as text; any parsing into dates or durations is up to the
         * reader, as is a missing value.
         */
        private String beginDate;
        private String endDate;
        private String urlLiveStudent;
        private String urlLivePlayback;
        /**
         * Three separate addresses for the recorded video; which one a player uses is left to the
         * reader, and any of them may be null.
         */
        private String urlVideoBd;
        private String urlVideoHd;
        private String urlVideoSource;
        private String watchType;
        private String liveOnlineShow;
        /**
         * An int, unlike the String fields around it, so an absent count reads as 0 rather than
         * null.
         */
        private int onlineNum;
        // home: the live teacher's room, the lesson's name and whether it is public or a mini class with
        // a test ("1"), as the home tab's classes (CourseFragment) read them
        private String speakerId;
        private String roomNumber;
        private String periodName;
        /**
         * Both flags are text, so a reader tests them with "1".equals(...), which also holds when
         * the value is null.
         */
        private String ispublic;
        private String isHaveTest;

        public String getSpeakerId() {
            return speakerId;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public String getPeriodName() {
            return periodName;
        }

        public String getIspublic() {
            return ispublic;
        }

        public String getIsHaveTest() {
            return isHaveTest;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getRole() {
            return role;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getUrlLiveStudent() {
            return urlLiveStudent;
        }

        public String getUrlLivePlayback() {
            return urlLivePlayback;
        }

        public String getUrlVideoBd() {
            return urlVideoBd;
        }

        public String getUrlVideoHd() {
            return urlVideoHd;
        }

        public String getUrlVideoSource() {
            return urlVideoSource;
        }

        public String getWatchType() {
            return watchType;
        }

        public String getLiveOnlineShow() {
            return liveOnlineShow;
        }

        public int getOnlineNum() {
            return onlineNum;
        }
    }
}
