/*
 * Describes one class the user owns as a response wrapper around a DataBean with text fields,
 * three lesson counts and one nested lesson. The counts are ints and read 0 when unset, while
 * isHavingMaterial and the lesson's status are strings.
 */
package com.bridalor.ykxtapp.entity;

/**
 * A class the user owns (myCScourseDetailVo): name, intro, group QR, how many written, interview and
 * 1v1 lessons it has, whether it has materials, and its next or last lesson.
 */
public class RespMyClassDetailBean {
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
        private String skuName;
        private String abstracts;
        private String qrcodeImage;
        /**
         * This is a string, not a boolean, so test it by string comparison.
         */
        private String isHavingMaterial;
        /**
         * Each kind of lesson is counted separately, and an unset count reads 0.
         */
        private int writeLesNum;
        private int interviewLesNum;
        private int v1LesNum;
        /**
         * A single lesson rather than a list; it can be null, so check it before reading its
         * dates.
         */
        private LesperiodBean lesperiod;

        public String getSkuName() {
            return skuName;
        }

        public String getAbstracts() {
            return abstracts;
        }

        public String getQrcodeImage() {
            return qrcodeImage;
        }

        public String getIsHavingMaterial() {
            return isHavingMaterial;
        }

        public int getWriteLesNum() {
            return writeLesNum;
        }

        public int getInterviewLesNum() {
            return interviewLesNum;
        }

        public int getV1LesNum() {
            return v1LesNum;
        }

        public LesperiodBean getLesperiod() {
            return lesperiod;
        }

        public static class LesperiodBean {
            private String id;
            private String name;
            private String status;
            /**
             * Begin and end are strings, so parse them before comparing times.
             */
            private String beginDate;
            private String endDate;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }
        }
    }
}
