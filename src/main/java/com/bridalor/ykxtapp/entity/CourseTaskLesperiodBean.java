/*
 * Holds one lesson as the server sends it, with setters only for the fields the app updates after
 * loading: type, the exam and homework fields, percentage, progress, showTag and check. Everything
 * else, such as times, play addresses and the teacher's info, is read-only. The teacher info
 * reuses ListLesperiodBean's AppUserInfoBean type.
 */
package com.bridalor.ykxtapp.entity;

/**
 * One lesson of a course's chapter list (live, classroom, recorded video, exam or practice):
 * times, state, teacher, play addresses, homework and study progress; isCheck marks the lesson
 * playing.
 */
public class CourseTaskLesperiodBean {
    private String id;
    private String name;
    private String type;
    private String status;
    private String role;
    private String teacherId;
    /**
     * Dates are kept as strings; nothing in this class parses them.
     */
    private String beginDate;
    private String endDate;
    private String insertDate;
    private String urlLiveStudent;
    private String urlLivePlayback;
    private String urlVideoBd;
    private String urlVideoHd;
    private String urlVideoSource;
    private String examPaperId;
    private String userExamPaperId;
    private String workStatus;
    private String workProgress;
    /**
     * percentage and progress are separate strings, matching CourseProgrressBean.DataBean, which
     * carries both, so one lesson can take both values through these setters.
     */
    private String percentage;
    private String progress;
    /**
     * An int here, while ClassCourseBean.RecordsBean keeps showTag as a String.
     */
    private int showTag;
    private String isExistDoc;
    private String userClassStatus;
    private ListLesperiodBean.AppUserInfoBean appUserInfo;
    /**
     * A primitive, so it is false until setCheck is called.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getInsertDate() {
        return insertDate;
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

    public String getExamPaperId() {
        return examPaperId;
    }

    /**
     * The exam and homework setters overwrite values in place, so a lesson object already held in
     * a list can be updated without building a new one.
     */
    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public String getUserExamPaperId() {
        return userExamPaperId;
    }

    public void setUserExamPaperId(String userExamPaperId) {
        this.userExamPaperId = userExamPaperId;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkProgress() {
        return workProgress;
    }

    public void setWorkProgress(String workProgress) {
        this.workProgress = workProgress;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getShowTag() {
        return showTag;
    }

    public void setShowTag(int showTag) {
        this.showTag = showTag;
    }

    public String getIsExistDoc() {
        return isExistDoc;
    }

    public String getUserClassStatus() {
        return userClassStatus;
    }

    public ListLesperiodBean.AppUserInfoBean getAppUserInfo() {
        return appUserInfo;
    }

    /**
     * Read as isCheck by some screens and as check by others.
     */
    public boolean isCheck() {
        return check;
    }

    /**
     * Returns the same field as isCheck, so the two always agree.
     */
    public boolean getCheck() {
        return check;
    }

    /**
     * The only writer of check; both getters see the value it stores.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
