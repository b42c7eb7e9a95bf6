package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The next lesson of a class in the class list, with its teacher and the teacher's tags.
 */
public class ListLesperiodBean {
    private String id;
    private String name;
    private String status;
    private String beginDate;
    private String endDate;
    private String periodName;
    private String teacherImg;
    private String teacherName;
    private List<AppUserInfoBean.AppTeacherTagListBean> teacherTagList;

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

    public String getPeriodName() {
        return periodName;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public List<AppUserInfoBean.AppTeacherTagListBean> getTeacherTagList() {
        return teacherTagList;
    }

    public static class AppUserInfoBean {
        private String photoUrl;
        private String nickname;
        private List<AppTeacherTagListBean> appTeacherTagList;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public List<AppTeacherTagListBean> getAppTeacherTagList() {
            return appTeacherTagList;
        }

        /**
         * A teacher's tag (tagText); the same tag as the home tab's classes read it
         * (RespMyNewClassBean.AppTeacherTagListBean), so a lesson's tags show in either list.
         */
        public static class AppTeacherTagListBean extends RespMyNewClassBean.AppTeacherTagListBean {
        }
    }
}
