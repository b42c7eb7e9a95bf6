package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The public lessons of the home page (getIndexPcourseNew), with their teacher and whether the
 * user has booked them.
 */
public class PublicCourseBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String skuId;
        private String skuName;
        private String lesperodId;
        private String beginLesperiod;
        /** "20" live now, "30"/"40" replay */
        private String status;
        /** 1, 4, 5, 6 live kinds; 2 recorded */
        private int lesperoidType;
        private int buyers;
        private boolean orderFlag;
        private int recommendSortNum;
        private List<TeacherBean> teacherList;

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getLesperodId() {
            return lesperodId;
        }

        public String getBeginLesperiod() {
            return beginLesperiod;
        }

        public String getStatus() {
            return status;
        }

        public int getLesperoidType() {
            return lesperoidType;
        }

        public int getBuyers() {
            return buyers;
        }

        public void setBuyers(int buyers) {
            this.buyers = buyers;
        }

        public boolean isOrderFlag() {
            return orderFlag;
        }

        public void setOrderFlag(boolean orderFlag) {
            this.orderFlag = orderFlag;
        }

        public int getRecommendSortNum() {
            return recommendSortNum;
        }

        public List<TeacherBean> getTeacherList() {
            return teacherList;
        }

        public static class TeacherBean {
            private String nickname;
            private String photoUrl;
            private List<TagBean> appTeacherTagList;

            public String getNickname() {
                return nickname;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public List<TagBean> getAppTeacherTagList() {
                return appTeacherTagList;
            }
        }

        public static class TagBean {
            private String tagText;

            public String getTagText() {
                return tagText;
            }
        }
    }
}
