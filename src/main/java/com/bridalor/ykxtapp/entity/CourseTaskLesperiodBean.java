package com.bridalor.ykxtapp.entity;

/**
 * One lesson period of a course's catalogue (live lesson, recorded video, exam), as the catalogue
 * lists and the players read it. Dates and counts come as text; {@code check} marks the period
 * that is playing or selected and is set on this side only.
 * <p>
 * A Java bean: Kotlin callers use both the properties ({@code beginDate}) and the getters
 * ({@code getBeginDate()}), and read the selection as {@code check} as well as {@code isCheck}.
 */
public class CourseTaskLesperiodBean {
    private String id;
    private String name;
    private String type;
    private String status;
    private String beginDate;
    private String endDate;
    private String insertDate;
    private String teacherId;
    private String role;
    private String isExistDoc;
    private String userClassStatus;
    private String urlLivePlayback;
    private String urlLiveStudent;
    private String urlVideoBd;
    private String urlVideoHd;
    private String urlVideoSource;
    private String examPaperId;
    private String userExamPaperId;
    private String workProgress;
    private String workStatus;
    private String percentage;
    private String progress;
    private int showTag;
    private ListLesperiodBean.AppUserInfoBean appUserInfo;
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

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getRole() {
        return role;
    }

    public String getIsExistDoc() {
        return isExistDoc;
    }

    public String getUserClassStatus() {
        return userClassStatus;
    }

    public String getUrlLivePlayback() {
        return urlLivePlayback;
    }

    public String getUrlLiveStudent() {
        return urlLiveStudent;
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

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public String getUserExamPaperId() {
        return userExamPaperId;
    }

    public void setUserExamPaperId(String userExamPaperId) {
        this.userExamPaperId = userExamPaperId;
    }

    public String getWorkProgress() {
        return workProgress;
    }

    public void setWorkProgress(String workProgress) {
        this.workProgress = workProgress;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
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

    public ListLesperiodBean.AppUserInfoBean getAppUserInfo() {
        return appUserInfo;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
